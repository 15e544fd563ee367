package com.zalmeren.extweaks.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.zalmeren.extweaks.app.profile.ProfileManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Test helper: lays the device stand-in out, runs commands on it, and starts the main screen
 * until its setup has ended.
 */
public final class Phone {

	public static void install() throws Exception {
		run("sh", "stubs/device/install.sh");
	}

	public static String sh(String command) throws Exception {
		return run("sh", "-c", command);
	}

	/**
	 * Runs commands with the device's profile functions.
	 */
	public static String profiles(String commands) throws Exception {
		return sh(". /res/customconfig/customconfig-helper; " + commands);
	}

	private static String run(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes()).trim();
		p.waitFor();
		return out;
	}

	/**
	 * Runs the main looper until the condition holds; fails after a minute.
	 */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * A fresh device without the plus key, and the profile manager's list read from it.
	 */
	public static void installForProfiles() throws Exception {
		install();
		ExTweaks.plusInstalled = false;
		if (!ProfileManager.INSTANCE.isInitialized()) {
			// the manager's first use reloads on a thread of its own
			ExTweaks.getInstance().getProfileManager();
			waitUntil(() -> !ProfileManager.INSTANCE.profiles.isEmpty());
		}
		ProfileManager.INSTANCE.reloadProfiles();
	}

	/**
	 * Installs the plus key package, then runs the application's check for it again.
	 */
	public static void installPlusKey() {
		PackageInfo plus = new PackageInfo();
		plus.packageName = "com.example.extweaks.plus";
		shadowOf(ExTweaks.getInstance().getPackageManager()).installPackage(plus);
		ExTweaks.getInstance().onCreate();
	}

	/**
	 * The options menu, as the window has the activity fill it.
	 */
	public static Menu menu(Activity activity) {
		Menu menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	public static ExTweaksActivity startMain() throws Exception {
		return startMain(null);
	}

	public static ExTweaksActivity startMain(Intent intent) throws Exception {
		final ExTweaksActivity activity = Robolectric.buildActivity(ExTweaksActivity.class, intent).setup().get();
		waitUntil(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		return activity;
	}

	/**
	 * The view with the given id in the settings row titled title.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T control(Activity activity, String title, int id) {
		return (T) ((View) label(activity.getWindow().getDecorView(), title).getParent()).findViewById(id);
	}

	private static View label(View v, String title) {
		if (v.getId() == R.id.title && title.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = label(((ViewGroup) v).getChildAt(i), title);
			if (found != null) return found;
		}
		return null;
	}
}
