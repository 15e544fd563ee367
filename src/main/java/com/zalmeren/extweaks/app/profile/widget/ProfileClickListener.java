/*
 * Handles a tap on a profile in the selection dialog. It puts the widget into its waiting text,
 * switches the profile on a new thread, then closes the dialog.
 */
package com.zalmeren.extweaks.app.profile.widget;

import android.content.DialogInterface;
import android.content.Intent;

final class ProfileClickListener implements DialogInterface.OnClickListener {
    final ProfileSelectDialog dialog;
    private final String[] profiles;

    ProfileClickListener(ProfileSelectDialog dialog, String[] profiles) {
        this.dialog = dialog;
        this.profiles = profiles;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        // The progress request is sent first so the widget shows the wait text and ignores taps
        // while the switch runs; the switch task asks for the normal refresh when it is done.
        dialog.getActivity().startService(new Intent(dialog.getActivity(), ExTweaksProfileWidgetService.class).setAction("action_show_progress"));
        new Thread(new ProfileSwitchTask(this, profiles, which)).start();
        dialog.dismiss();
    }
}
