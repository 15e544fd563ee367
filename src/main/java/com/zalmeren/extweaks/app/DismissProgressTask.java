package com.zalmeren.extweaks.app;

import android.app.ProgressDialog;

/**
 * Task that dismisses a ProgressDialog on the thread it runs on.
 *
 */
final class DismissProgressTask implements Runnable {
	
	final SettingsLoader loader;
	
	private final ProgressDialog progress;
	
	/**
	 * progress must be non-null, because run dismisses it unconditionally.
	 */
	DismissProgressTask(SettingsLoader parent, ProgressDialog progress) {
        this.loader = parent;
        this.progress = progress;
    }

	@Override
	public final void run() {
		progress.dismiss();
	}

}
