/*
 * Runs reloadProfiles on the thread that ProfileManager.init starts.
 */
package com.zalmeren.extweaks.app.profile;

final class ProfileRefreshRunnable implements Runnable
{

    final ProfileManager manager;

    ProfileRefreshRunnable(ProfileManager manager)
    {
        this.manager = manager;
    }

    public final void run()
    {
        // Holds the shared lock while the map reloads.
        manager.reloadProfiles();
    }
}
