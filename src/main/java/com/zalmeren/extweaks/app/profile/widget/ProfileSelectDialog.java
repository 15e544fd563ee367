/*
 * Builds a single-choice dialog that lists every profile from the profile manager, with the
 * selected profile checked. A tap is passed to ProfileClickListener along with the same array, so
 * the tapped index maps to a profile name; dismissing the dialog also finishes its host activity.
 */
package com.zalmeren.extweaks.app.profile.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.zalmeren.extweaks.app.ExTweaks;

final class ProfileSelectDialog extends SherlockDialogFragment {

    public static SherlockDialogFragment newInstance() {
        return new ProfileSelectDialog();
    }


    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] profiles = ExTweaks.getInstance().getProfileManager().getProfileList().toArray(new String[0]);
        final String currentProfile = ExTweaks.getInstance().getProfileManager().getSelectedProfile();
        // Starts at profiles.length, one past the last index, and keeps that value when the
        // selected profile is not in the list; with three profiles and no match it stays 3.
        int currentProfileIdx = profiles.length;
        for (int i = 0; i < profiles.length; i++) {
            if (profiles[i].equals(currentProfile)) {
                currentProfileIdx = i;
                break;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(profiles, currentProfileIdx,
                        new ProfileClickListener(this, profiles))
                .setTitle("Select profile")
                .create();

    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Finishing here removes the otherwise empty host activity whether the dialog closed after
        // a pick or was cancelled.
        getActivity().finish();
        super.onDismiss(dialog);
    }
}
