/*
 * Holds a profile name, which toString also returns for list display, and a lock flag that can
 * only be set, never cleared.
 */
package com.zalmeren.extweaks.app.profile;

public final class Profile
{
    private String name;
    private boolean locked;
    public Profile(String name)
    {
        this.name = name;
    }
    public final String getName()
    {
        return(name);
    }
    public final String toString()
    {
        return(name);
    }
    public final void lock()
    {
        locked=true;
    }
    public final boolean isLocked()
    {
        return(locked);
    }
}
