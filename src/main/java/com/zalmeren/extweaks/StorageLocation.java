package com.zalmeren.extweaks;

import com.zalmeren.extweaks.widgets.SettingsRoot;

/**
 * This is a list of additional flags indicating where a given Settings resource resides. This is
 * also used internally to coordinate state.
 *
 */
public enum StorageLocation {
	/**
	 * Each constant holds its own settingsRoot and observer, so this state is shared across the
	 * whole process. Paths end in a slash so that script names can be appended directly.
	 */
	KERNEL("/res/"), ROM("/system/"), USER("/data/");
	
	/**
	 * 
	 * @param root
	 * @return the observer associated with the location of this settingsRoot
	 */
	public static SettingsObserver observerFor(SettingsRoot root) {
		// Matches by identity, not equals. Returns null when no location holds this root.
		for (StorageLocation loc : StorageLocation.values()) {
			if (loc.settingsRoot == root) return loc.observer;
		}
		return null;
	}
	
	/**
	 * 
	 * @param observer
	 * @return the settingsRoot associated with the location of this observer
	 */
	public static SettingsRoot settingsRootFor(SettingsObserver observer) {
		for (StorageLocation loc : StorageLocation.values()) {
			if (loc.observer == observer) return loc.settingsRoot;
		}
		return null;
	}	
	
	/**
	 * The path to store this Setting, with a trailing slash.
	 */
	private String path;

	/**
	 * The settings loaded for this location
	 */
	private SettingsRoot settingsRoot;
	
	/**
	 * the observer of changes
	 */
	private SettingsObserver observer;

	/**
	 * The root and observer start out null and are set only once a location's config has loaded.
	 */
	StorageLocation(String path) {
		this.path = path;
		setSettingsRoot(null);
		this.observer = null;
	}

	/**
	 * @return the path
	 */
	public final String getPath() {
		return path;
	}

	/**
	 * @return the settingsRoot
	 */
	public final SettingsRoot getSettingsRoot() {
		return settingsRoot;
	}

	public final synchronized void setSettingsRoot(SettingsRoot settingsRoot) {
		this.settingsRoot = settingsRoot;
	}

	/**
	 * @param observer the observer to set
	 */
	public final void setObserver(SettingsObserver observer) {
		this.observer = observer;
	}
}
