/*
 * Callback that tells a listener the manager has finished reloading its profile map.
 */
package com.zalmeren.extweaks.app.profile;

public interface ProfileListener
{

    void onProfileListChanged();
}
