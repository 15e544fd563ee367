/*
 * Starts the main screen on the device laid out by Phone.install and prints it as text. Each
 * action bar tab is printed in brackets, followed by the visible controls of its page. If the
 * pager has no adapter, the failure text is printed instead.
 */
package com.zalmeren.extweaks.app;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.zalmeren.extweaks.widgets.SettingsTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, kept out of the test run: shows the main screen on the device stand-in and
 * prints its tabs and each row's state, or the failure text.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Phone.install();
		ExTweaksActivity activity = Phone.startMain();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// The pager gets no adapter when loading fails, and textView4 then holds the message shown
		// in its place.
		if (pager.getAdapter() == null) {
			System.out.println(((TextView) activity.findViewById(R.id.textView4)).getText());
			return;
		}
		ActionBar bar = activity.getSupportActionBar();
		for (int i = 0; i < bar.getTabCount(); i++) {
			System.out.println("[" + bar.getTabAt(i).getText() + "]");
			SettingsTab tab = (SettingsTab) ((TabbedPagerAdapter) pager.getAdapter()).getItem(i);
			// Only settings tabs get their rows printed; the Info tab contributes just its title.
			if (!(tab instanceof InfoTab)) print(tab.getView(), "  ");
		}
	}

	/**
	 * Prints visible views depth first. CheckBox is tested before Button and Button before
	 * TextView because each is a subclass of the next, so swapping them would print every box as
	 * plain text.
	 */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof CheckBox) {
			System.out.println(indent + (((CheckBox) v).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) v).getText());
		} else if (v instanceof Button) {
			System.out.println(indent + "(" + ((Button) v).getText() + ")");
		} else if (v instanceof TextView) {
			System.out.println(indent + ((TextView) v).getText());
		} else if (v instanceof Spinner) {
			System.out.println(indent + "<" + ((Spinner) v).getSelectedItem() + ">");
		} else if (v instanceof SeekBar) {
			System.out.println(indent + "seek bar at " + ((SeekBar) v).getProgress() + " of " + ((SeekBar) v).getMax());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
		}
	}
}
