/*
 * Runs off the UI thread to select and apply the chosen profile, then asks the widget service for
 * a plain refresh, which replaces the wait text with the new profile name.
 */
package com.zalmeren.extweaks.app.profile.widget;

import com.zalmeren.extweaks.app.ExTweaks;

final class ProfileSwitchTask implements Runnable {
    final ProfileClickListener listener;
    private final String[] profiles;
    private final int index;

    ProfileSwitchTask(ProfileClickListener listener, String[] profiles, int index) {
        this.listener = listener;
        this.profiles = profiles;
        this.index = index;
    }

    @Override
    public final void run() {
        // Both steps run inside the app-wide lock, so other code that takes this lock cannot run
        // in the middle of applying a profile.
        synchronized (ExTweaks.getLock()) {
            ExTweaks.getInstance().getProfileManager().selectAndApply(profiles[index]);
            ExTweaksProfileWidgetService.requestUpdate();
        }
    }
}
