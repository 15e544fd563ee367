package com.zalmeren.extweaks;

import com.zalmeren.extweaks.model.Configurable;

import java.util.Map;

/**
 * This runs in a different thread to apply any pending values for an observer.
 *
 */
final class ApplyTask implements Runnable {
	
	/**
	 * The owning settings observer being acted upon
	 */
	final SettingsObserver owner;
	
	ApplyTask(SettingsObserver owner) {
		this.owner = owner;
	}
	/**
	 * Applies all pending configurables of the observer and then
	 * clears them.
	 */
	@Override
	public final void run() {
		// Locks the map's own monitor, which Hashtable methods also use, so other map calls wait
		// until every value is applied and cleared.
		synchronized(owner.pendingValues) {
			for (Map.Entry<Configurable, String> pair : owner.pendingValues.entrySet()) {
				pair.getKey().apply();
			}
			// clean the slate.
			owner.pendingValues.clear();
		}
	}
}
