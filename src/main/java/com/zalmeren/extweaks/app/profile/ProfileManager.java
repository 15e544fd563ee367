package com.zalmeren.extweaks.app.profile;

import android.text.TextUtils;

import com.zalmeren.extweaks.app.ExTweaks;
import com.zalmeren.extweaks.app.SystemShell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Single instance holding the profile map and listeners. Every change goes through shell commands
 * and then rebuilds the map.
 */
public enum ProfileManager
{

    INSTANCE;
    private boolean initialized = false;
    private ExTweaks tweaks;
    List<ProfileListener> listeners = new ArrayList<ProfileListener>();
    /**
     * Key name: profile name, value: associated profile object.
     */
    public Map<String, Profile> profiles = new LinkedHashMap<String, Profile>();

    /**
     * Selects and applies a profile by name, creating it if it does not exist yet.
     *
     * @param name profile name
     */
    public final void selectProfile(String name)
    {
        applyProfile(name);
    }

    /**
     * Selects and applies a profile by name.
     *
     * @param name profile name
     */
    public final void applyProfile(String name)
    {
        // Select, apply and reload run as one step for anyone else holding the same lock.
        synchronized (ExTweaks.getLock())
        {
            SystemShell.INSTANCE.execute("source /res/customconfig/customconfig-helper");
            getTweaks().getShell().execute("select_profile " + quote(name));
            getTweaks().getShell().execute("apply");
            // reloadProfiles notifies the listeners itself.
            reloadProfiles();
        }
    }

    /**
     * Renames a profile.
     *
     * @param oldName current profile name
     * @param newName new profile name
     */
    public final void renameProfile(String oldName, String newName)
    {
        synchronized (ExTweaks.getLock())
        {
            // The new name is lowercased before it is sent, so the stored name can differ from
            // what was typed.
            SystemShell.INSTANCE.execute("source /res/customconfig/customconfig-helper");
            getTweaks().getShell().execute("rename_profile " + quote(oldName) + " " + quote(newName.toLowerCase()));
            reloadProfiles();
        }
    }

    /**
     * Deletes a profile. If it was the selected profile, the default profile is applied; else the
     * selected profile is selected again.
     *
     * @param name profile name to delete
     */
    public final void deleteProfile(String name)
    {
        // Must be read before the next line, because that line makes the selected profile equal
        // name.
        String selected = getSelectedProfile();
        boolean wasSelected = selected.equals(name);
        getTweaks().getShell().execute("select_profile " + quote(name));
        getTweaks().getShell().execute("delete_profile " + quote(name));
        if (wasSelected)
        {
            applyProfile("default");
        }
        else
        {
            getTweaks().getShell().execute("select_profile " + quote(selected));
        }
        reloadProfiles();
    }


    /**
     * Reloads the profile list from the shell, marks locked profiles and notifies listeners.
     */
    public final void reloadProfiles()
    {
        synchronized (ExTweaks.getLock())
        {
            // Cleared first, so empty list_profile output leaves no profiles at all.
            profiles.clear();
            SystemShell.INSTANCE.execute("source /res/customconfig/customconfig-helper");
            String out = getTweaks().getShell().execute("list_profile");
            if (!TextUtils.isEmpty(out))
            {
                // One profile name per output line.
                for (String name : out.split("\n"))
                {
                    profiles.put(name, new Profile(name));
                }
                // Each file name, minus ".profile", names a profile to lock. For example,
                // default.profile locks default.
                String profileFiles = getTweaks().getShell().execute("ls /res/customconfig | grep \"profile\"");
                if(profileFiles.length() > 0)
                {
                    for(String name:profileFiles.split("\n"))
                    {
                        Profile p=profiles.get(name.replace(".profile", ""));
                        if(p!=null){p.lock();}
                    }
                }
            }
            // Listeners run while the lock is held, after the map is rebuilt.
            for(ProfileListener listener:listeners)
            {
                listener.onProfileListChanged();
            }
        }
    }
    /**
     * Returns the name of currently selected profile.
     *
     * @return current profile name
     */
    public final String getSelectedProfile()
    {
        // With no argument, select_profile prints the current profile name. A shell opened since
        // the last load has no helper functions yet.
        SystemShell.INSTANCE.execute("source /res/customconfig/customconfig-helper");
        return getTweaks().getShell().execute("select_profile");
    }

    public final void init(ExTweaks t)
    {
        tweaks = t;
        // The first load runs on another thread, so initialized is true before the map is filled.
        new Thread(new ProfileRefreshRunnable(this)).start();
        initialized = true;
    }

    /**
     * Returns the names of all profiles.
     *
     * @return profile names as a set object; order is preserved
     */
    public final Set<String> getProfileNames()
    {
        // A live key view of the map, not a copy. It changes on the next reload.
        return (profiles.keySet());
    }

    public final void addListener(ProfileListener listener)
    {
        listeners.add(listener);
    }

    public final void removeListener(ProfileListener listener)
    {
        listeners.remove(listener);
    }

    public final List<String> getProfileList()
    {
        // A snapshot of the names in map order, matching the adapter positions.
        String[] keys = profiles.keySet().toArray(new String[profiles.keySet().size()]);
        return (Arrays.asList(keys));
    }

    /**
     * Selects and applies a profile by name. The profile must exist.
     *
     * @param name profile name
     */
    public final void selectAndApply(String name)
    {

        synchronized (ExTweaks.getLock())
        {
            applyProfile(name);
            SystemShell.INSTANCE.execute("apply");
        }
    }

    public final synchronized boolean isInitialized()
    {
        return(initialized);
    }

    private ExTweaks getTweaks()
    {
        // Initializes lazily, which also starts a background reload.
        if(tweaks == null)
        {
            init(ExTweaks.getInstance());
        }
        return(tweaks);
    }

    /**
     * Quotes a value as a single shell argument.
     */
    private static String quote(String value)
    {
        // Wraps the value in single quotes and turns each ' into '\'' (close, escaped quote,
        // reopen). For example, it's becomes 'it'\''s'. A null value becomes 'null'.
        return("'" + String.valueOf(value).replace("'", "'\\''") + "'");
    }
}
