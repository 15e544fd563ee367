/*
 * Worker that prepares the shell's configuration state, initialises every setting of every root in
 * the adapter and then hands view updates to the UI thread. TabbedPagerAdapter.loadSettingsAndWait
 * runs it on its own thread and joins it, so initialisation finishes before that call returns.
 * PopulateViewsTask runs later on the UI thread.
 */
package com.zalmeren.extweaks.app;

import android.app.ProgressDialog;

import com.zalmeren.extweaks.StorageLocation;
import com.zalmeren.extweaks.model.ASetting;
import com.zalmeren.extweaks.widgets.SettingsPane;
import com.zalmeren.extweaks.widgets.SettingsRoot;
import com.zalmeren.extweaks.widgets.SettingsTab;

/**
 * Initializes all settings from the shell, then populates the views on the UI thread.
 * 
 */
final class SettingsLoader implements Runnable {
		
	final TabbedPagerAdapter adapter;
	
	private final boolean forceReload;
	
	private final boolean showProgress;
	
	private final ProgressDialog progress;
	
	/**
	 * @param adapter
	 */
	SettingsLoader(TabbedPagerAdapter adapter) {
		this.adapter = adapter;
		// This constructor passes false as the reload flag to each setting's init.
		this.forceReload = false;
		this.showProgress = false;
		this.progress = null;
	}
	
	@Override
	public final void run() {
		// The helper script is sourced, and its read_defaults and read_config commands run, before
		// any setting is initialised.
		SystemShell.INSTANCE.execute("source /res/customconfig/customconfig-helper");
		SystemShell.INSTANCE.execute("read_defaults");
        SystemShell.INSTANCE.execute("read_config");
        
        // Command wrapping is on only for the initialisation loop and is switched off before the
        // UI work is posted.
        SystemShell.setWrapCommands(true);
		for (SettingsRoot root : adapter.getRoots()) {
			// The observer is found by identity of the root in StorageLocation; a root not
			// registered there yields null, and each of its settings receives that.
			ApplyResetController observer = (ApplyResetController) StorageLocation.observerFor(root);
			for (SettingsTab tab : root.getTabs()) {
				for (SettingsPane pane : tab.getPanes()) {
					for (ASetting setting : pane.getSettings()) {
						setting.init(observer, adapter.activity, forceReload);
					}		
				}
			}
		}
        SystemShell.setWrapCommands(false);
        // Views may only be touched on the UI thread, so populating them is posted there rather
        // than done here.
        adapter.activity.runOnUiThread(new PopulateViewsTask(this));
        if (showProgress)
        	adapter.activity.runOnUiThread(new DismissProgressTask(this, progress));
	}
}
