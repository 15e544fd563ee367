package com.zalmeren.extweaks;

import com.zalmeren.extweaks.model.Configurable;
import com.zalmeren.extweaks.widgets.SettingsRoot;

import java.util.Hashtable;
import java.util.Map;
import java.util.Observer;

/**
 * This is used as a further consumer and provider of settings events. It is designed to observe whatever Observables it was set to listen on
 * 
 */
public abstract class SettingsObserver implements Observer {
	/**
	 * Should contain potentially modified configurables that should be written.
	 */
	Map<Configurable, String> pendingValues;
	
	/**
	 * get the provider to use to get Shell access
	 */
	ShellProvider provider;
	
	SettingsRoot root;
	
	/**
	 * Hashtable synchronizes on itself, so ApplyTask's lock on this map also blocks single puts
	 * and gets while it iterates.
	 */
	public SettingsObserver(SettingsRoot root, ShellProvider provider) {
		this.pendingValues = new Hashtable<Configurable, String>();
		this.provider = provider;
		this.root = root;
	}

	/**
	 * @return the provider
	 */
	public final ShellProvider getProvider() {
		return provider;
	}

	/**
	 * @return the pendingValues
	 */
	protected synchronized final Map<Configurable, String> getPendingValues() {
		return pendingValues;
	}
	
	/**
	 * This is the build commands method you should subclass to perform custom logic. In here you should do all the work necessary to build command strings capable of applying the
	 * required changes
	 * 
	 * @return
	 */
	protected abstract String buildCommands();
	
	/**
	 * builds the commands, then applies the pending values on a new thread
	 */
	public void applyChanges() {
		// buildCommands runs on the calling thread before the apply thread starts, so subclasses
		// can stage values first.
		this.buildCommands();
		new Thread(new ApplyTask(this)).start();
	}
	
	/**
	 * resets all pending configurables and forgets them
	 */
	public void discardChanges() {
		// Each pending configurable is reset, and then the map is emptied.
		for (Map.Entry<Configurable, String> pair : pendingValues.entrySet()) {
			pair.getKey().reset();
		}
		pendingValues.clear();
	}
}
