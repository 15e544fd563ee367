/*
 * Presents the fragments of several SettingsRoot objects as one flat sequence of pager pages.
 * Roots are appended with addRoot and kept in insertion order. getCount sums their page counts.
 * getItem and getPageTitle turn a flat position into a root plus a position inside that root by
 * walking the list and subtracting each earlier root's count.
 */
package com.zalmeren.extweaks;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalmeren.extweaks.widgets.SettingsRoot;
import com.zalmeren.extweaks.widgets.SettingsTab;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Provides fragments associated with settings panes
 */
public abstract class SettingsPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Roots in the order they were added; this order decides which flat positions each root
	 * occupies.
	 */
	List<SettingsRoot> roots;
	
	/**
	 * @return the roots
	 */
	public synchronized final List<SettingsRoot> getRoots() {
		return roots;
	}

	public SettingsPagerAdapter(FragmentManager fm) {
		super(fm);
		roots = new ArrayList<SettingsRoot>();
	}

	/**
	 * @param settingsRoot
	 */
	public final void addRoot(SettingsRoot settingsRoot) {
		this.roots.add(settingsRoot);		
	}

	@Override
	public Fragment getItem(int pos) {
		
		// Worked example: with roots holding 3 and 2 pages, pos 4 fails 4 < 3 and drops to 1, then
		// matches the second root, giving its fragment 1. A pos of 5 or more falls through and
		// returns null.
		for (SettingsRoot root : roots) {
			if (pos < root.getCount()) {
				return root.getFragment(pos);
			}
			pos -= root.getCount();
		}
		return null;
	}

	@Override
	public int getCount() {
		// Zero when no roots have been added.
		int count = 0;
		for (SettingsRoot root : roots) {
			count += root.getCount();
		}
		return count;
	}
	
	@Override
	public CharSequence getPageTitle(int pos) {
		
		// Uses the same position mapping as getItem, so a page and its title come from the same
		// root.
		for (SettingsRoot root : roots) {
			if (pos < root.getCount()) {
				return root.getFragmentName(pos);
			}
			pos -= root.getCount();
		}
		return null;
	}

}
