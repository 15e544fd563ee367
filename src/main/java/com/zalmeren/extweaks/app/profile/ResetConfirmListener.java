/*
 * Handles OK on the reset confirmation. For each storage location whose settings root is not null,
 * it starts a wipe task on a new thread.
 */
package com.zalmeren.extweaks.app.profile;

import android.content.DialogInterface;

import com.zalmeren.extweaks.StorageLocation;

final class ResetConfirmListener implements DialogInterface.OnClickListener
{

    final ExTweaksProfileManagementActivity activity;

    ResetConfirmListener(ExTweaksProfileManagementActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        for(StorageLocation sl:StorageLocation.values())
        {
            if(sl.getSettingsRoot()!=null)
            {
                // Each task gets this listener, so it can reach the activity for UI work.
                new Thread(new ResetWipeTask(this)).start();
            }
        }
    }
}
