/*
 * Application object that publishes itself as a static singleton and, at start-up, detects whether
 * a companion package is installed. It hands out the shared shell, the profile manager and a
 * global lock. getInstance returns null until onCreate has run, and the profile manager is
 * initialised lazily on first request.
 */
package com.zalmeren.extweaks.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.zalmeren.extweaks.Shell;
import com.zalmeren.extweaks.ShellProvider;
import com.zalmeren.extweaks.app.profile.ProfileManager;

import java.util.List;

public class ExTweaks extends Application implements ShellProvider {

	/**
	 * Set in onCreate; null until the application has been created.
	 */
	private static ExTweaks instance;
	
	/**
	 * True only if the companion package was found during onCreate; other classes read it to gate
	 * profile switching.
	 */
	public static boolean plusInstalled = false;
	
	public static ExTweaks getInstance() {
		return instance;
	}
	
	public ProfileManager profileManager = ProfileManager.INSTANCE;
	
	/**
	 * Shared monitor that SetupTask holds while parsing settings roots.
	 */
	private static Object lock = new Object();

	@Override
	public void onCreate() {
		instance = this;
		
		List<ApplicationInfo> list = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		int i = 0;
		// Linear scan that stops at the first match; i equals list.size() only when no installed
		// package matched.
		while (i < list.size() && !list.get(i).packageName.equals("com.example.extweaks.plus")) {
			i++;
		}
		if(i < list.size())
			plusInstalled = true;
		super.onCreate();
	}

	@Override
	public final Shell getShell() {
		return SystemShell.INSTANCE;
	}

	/**
	 * @return the profileManager
	 */
	public synchronized final ProfileManager getProfileManager() {
		// Initialises the shared ProfileManager on the first call; the method is synchronized so
		// concurrent callers do not both run init.
		if (!ProfileManager.INSTANCE.isInitialized())
			profileManager.init(this);
		return profileManager;
	}
	
	public static Object getLock() {
		return lock;
	}
	
	public final void showPlusKeyRequired() {
		Toast.makeText(this, R.string.plus_key_required_to_perform_this_action, Toast.LENGTH_LONG).show();
	}

}
