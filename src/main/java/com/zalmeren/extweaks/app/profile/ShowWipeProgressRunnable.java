/*
 * Sets the wipe progress dialog's title and message and shows it. It runs on the UI thread.
 */
package com.zalmeren.extweaks.app.profile;

final class ShowWipeProgressRunnable implements Runnable
{

    final ResetWipeTask wipeTask;

    ShowWipeProgressRunnable(ResetWipeTask wipeTask)
    {
        this.wipeTask = wipeTask;
    }

    public final void run()
    {
        wipeTask.pd.setTitle("Wiping");
        wipeTask.pd.setMessage("Please wait...");
        wipeTask.pd.show();
    }
}
