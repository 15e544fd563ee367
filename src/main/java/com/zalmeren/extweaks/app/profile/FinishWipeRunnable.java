/*
 * Runs on the UI thread after the wipe command finishes. It closes the progress dialog, applies
 * the default profile, and closes the management screen with a fade.
 */
package com.zalmeren.extweaks.app.profile;

import com.zalmeren.extweaks.app.ExTweaks;

final class FinishWipeRunnable implements Runnable
{

    final ResetWipeTask wipeTask;

    FinishWipeRunnable(ResetWipeTask wipeTask)
    {
        this.wipeTask = wipeTask;
    }

    public final void run()
    {
        wipeTask.pd.dismiss();
        // The default profile is applied so the shell's selected profile is not one whose file the
        // wipe just removed.
        ExTweaks.getInstance().getProfileManager().applyProfile("default");
        wipeTask.resetListener.activity.finish();
        wipeTask.resetListener.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

}
