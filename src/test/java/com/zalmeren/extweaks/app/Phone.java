package com.zalmeren.extweaks.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Test helper: lays the device stand-in out, runs commands on it, and starts the main screen
 * until its setup has ended.
 */
final class Phone {

	static void install() throws Exception {
		run("sh", "stubs/device/install.sh");
	}

	static String sh(String command) throws Exception {
		return run("sh", "-c", command);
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
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			idle();
			Thread.sleep(20);
		}
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static ExTweaksActivity startMain() throws Exception {
		final ExTweaksActivity activity = Robolectric.buildActivity(ExTweaksActivity.class).setup().get();
		waitUntil(() -> activity.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
		return activity;
	}

	/**
	 * The view with the given id in the settings row titled title.
	 */
	@SuppressWarnings("unchecked")
	static <T extends View> T control(Activity activity, String title, int id) {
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
