/*
 * Checks the name typed into the add-profile dialog when OK is pressed. A bad name shakes the
 * dialog and keeps it open. A good name is handed to the profile manager and the dialog closes.
 */
package com.zalmeren.extweaks.app.profile;

import android.view.View;

import com.zalmeren.extweaks.app.ExTweaks;

final class AddProfileClickListener implements View.OnClickListener
{

    final AddProfileDialogFragment dialog;

    AddProfileClickListener(AddProfileDialogFragment dialog)
    {
        this.dialog = dialog;
    }

    public final void onClick(View v)
    {
        String name = dialog.nameInput.getText().toString();
        // reject names that already exist, are empty or contain '/' or spaces
        if (ExTweaks.getInstance().getProfileManager().profiles.get(name) != null || name.equals("") || name.contains("/") || name.contains(" "))
        {
            dialog.shake(v);
            return;
        }
        // selectProfile only calls applyProfile, which runs select_profile and apply in the shell
        // and then reloads the list, so listeners see the new name.
        ExTweaks.getInstance().getProfileManager().selectProfile(name);
        dialog.dismiss();
    }
}
