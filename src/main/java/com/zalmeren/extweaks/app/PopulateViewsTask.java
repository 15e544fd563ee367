package com.zalmeren.extweaks.app;

import com.zalmeren.extweaks.widgets.SettingsRoot;
import com.zalmeren.extweaks.widgets.SettingsTab;

import java.util.List;

/**
 * Runnable that updates the views of all tabs with the values of their settings.
 *
 */
final class PopulateViewsTask implements Runnable {
	
	final SettingsLoader loader;
	
	PopulateViewsTask(SettingsLoader parent) {
        this.loader = parent;
    }
	
	@Override
	public final void run() {
		for (SettingsRoot r : loader.adapter.getRoots()) {
			List<SettingsTab> list = r.getTabs();
			// Locks the root's tab list, so code locking the same list cannot change it
			// mid-iteration.
			synchronized (list) {
				for (SettingsTab tab : list) {
					tab.populateViews();
				}
			}
		}
	}

}
