/*
 * Checks the new name typed into the rename dialog when OK is pressed. A bad name shakes the
 * dialog. A good name renames the profile stored under the dialog's item argument.
 */
package com.zalmeren.extweaks.app.profile;

import android.view.View;

import com.zalmeren.extweaks.app.ExTweaks;

final class RenameProfileClickListener implements View.OnClickListener
{

    final RenameProfileDialogFragment dialog;

    RenameProfileClickListener(RenameProfileDialogFragment dialog)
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
        // The old name comes from the fragment's arguments, not from the action mode, which has
        // already finished by now.
        String oldName = dialog.getArguments().getString("item");
        ExTweaks.getInstance().getProfileManager().renameProfile(oldName, name);
        dialog.dismiss();
    }
}
