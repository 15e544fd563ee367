/*
 * Runs the main screen against the device files laid out by Phone.install and checks what it
 * shows. It expects one action bar tab per settings tab plus Info, and row values read back from
 * the device. When the settings file is missing it expects the kernel version, and it checks that
 * the pager and tabs follow each other.
 */
package com.zalmeren.extweaks.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Each test starts from a freshly installed device so a value written by one test does not
	 * leak into the next.
	 */
	@Before
	public void freshDevice() throws Exception {
		Phone.install();
	}

	@Test
	public void showsOneTabPerSettingsTabPlusInfoWithTheDevicesValues() throws Exception {
		// The value is written before the screen starts, so the Max frequency row must show what
		// the device reports, with MHz appended.
		Phone.sh("/res/uci.sh cpu_max_freq 900");
		ExTweaksActivity activity = Phone.startMain();
		ActionBar bar = activity.getSupportActionBar();
		List<String> tabs = new ArrayList<String>();
		for (int i = 0; i < bar.getTabCount(); i++) tabs.add(bar.getTabAt(i).getText().toString());
		// The expected names come from the device's settings.xml through sed, one per line, so the
		// test follows whatever tabs that file declares; Info comes after them.
		List<String> expected = new ArrayList<String>(Arrays.asList(Phone.sh(
				"sed -n 's/.*<settingsTab name=\"\\([^\"]*\\)\".*/\\1/p' /res/customconfig/settings.xml").split("\n")));
		expected.add("Info");
		assertEquals(expected, tabs);
		assertEquals("900MHz", ((TextView) Phone.control(activity, "Max frequency", R.id.currentValue)).getText().toString());
	}

	@Test
	public void withoutSettingsShowsTheKernelVersion() throws Exception {
		// With the settings file removed, loading fails and the failure layout shows the kernel
		// version from uname -r.
		Phone.sh("rm /res/customconfig/settings.xml");
		ExTweaksActivity activity = Phone.startMain();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_failed_layout).getVisibility());
		assertEquals("Kernel version:\n" + Phone.sh("uname -r"), ((TextView) activity.findViewById(R.id.textView4)).getText().toString());
	}

	@Test
	public void infoTabShowsTheKernelAndTheAppVersion() throws Exception {
		ExTweaksActivity activity = Phone.startMain();
		String info = ((TextView) activity.findViewById(R.id.deviceInfoTextView)).getText().toString();
		assertTrue(info, info.contains("STANDIN-ROM-1.0") && info.contains(Phone.sh("uname -a")));
		assertTrue(((TextView) activity.findViewById(R.id.app_info_view)).getText().toString().startsWith("ExTweaks 1.0 build 1\n"));
	}

	@Test
	public void pagerAndTabsStayInStep() throws Exception {
		ExTweaksActivity activity = Phone.startMain();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		// Moving the pager must select the matching tab and selecting a tab must move the pager;
		// idle lets the main looper deliver each change before the check.
		pager.setCurrentItem(2);
		Phone.idle();
		assertEquals(2, activity.getSupportActionBar().getSelectedNavigationIndex());
		activity.getSupportActionBar().getTabAt(1).select();
		Phone.idle();
		assertEquals(1, pager.getCurrentItem());
	}
}
