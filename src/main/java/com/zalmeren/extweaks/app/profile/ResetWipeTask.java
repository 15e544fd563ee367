/*
 * Wipes the saved profile files on a background thread. Showing and closing the progress dialog
 * are posted to the UI thread around the shell command.
 */
package com.zalmeren.extweaks.app.profile;

import android.app.ProgressDialog;

import com.zalmeren.extweaks.app.SystemShell;

final class ResetWipeTask implements Runnable
{

    final ResetConfirmListener resetListener;
    ProgressDialog pd;

    ResetWipeTask(ResetConfirmListener resetListener)
    {
        this.resetListener = resetListener;
        // The progress dialog is built here, on the thread that made the task, before run starts.
        pd = new ProgressDialog(resetListener.activity);
    }

    public final void run()
    {
        // Show and finish are posted in this order, so the dialog is shown before
        // FinishWipeRunnable dismisses it.
        resetListener.activity.runOnUiThread(new ShowWipeProgressRunnable(this));
        SystemShell.INSTANCE.execute("rm /data/.siyah/*.profile");
        resetListener.activity.runOnUiThread(new FinishWipeRunnable(this));
    }
}
