/*
 * Pager adapter that also drives the action bar tabs and keeps the two in step. It loads settings
 * through SettingsLoader and builds one action bar tab per SettingsTab across all roots. Selecting
 * a tab moves the pager, and a page change selects the matching tab and, through reflection, the
 * collapsed tab spinner. Tab and page positions are assumed to line up, since both follow the
 * roots in the order they were added.
 */
package com.zalmeren.extweaks.app;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.zalmeren.extweaks.SettingsPagerAdapter;
import com.zalmeren.extweaks.widgets.SettingsRoot;
import com.zalmeren.extweaks.widgets.SettingsTab;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TabbedPagerAdapter extends SettingsPagerAdapter implements ViewPager.OnPageChangeListener, TabListener {

	/**
	 * Package-visible so SettingsLoader can pass it to settings and post UI work through it.
	 */
	ExTweaksActivity activity;

	private ViewPager pager;

	private ActionBar actionBar;

	public TabbedPagerAdapter(ExTweaksActivity activity, ActionBar actionBar, ViewPager pager) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		this.pager = pager;
		this.actionBar = actionBar;
		// Registers this adapter for page changes so onPageSelected can update the tabs.
		this.pager.setOnPageChangeListener(this);
		// Keeps up to 10 pages on each side of the current one alive instead of recreating them.
		this.pager.setOffscreenPageLimit(10);
	}	
	
	/**
	 * 
	 * Loads the settings on a worker thread and waits for it to finish.
	 * 
	 */
	public final void loadSettingsAndWait() {
		// join makes this call synchronous; if the thread is interrupted, the wait ends early and
		// the loader may still be running.
		Thread loader = new Thread(new SettingsLoader(this));
        loader.start();
        try {
            // block until the loader thread is done
            loader.join();
        } catch (InterruptedException e) {
        	e.printStackTrace();
        }
	}
	
	public final void rebuildTabs() {
		// Old tabs are removed first, so repeated calls do not duplicate them.
		actionBar.removeAllTabs();
        for (SettingsRoot r : this.getRoots()) {
			for (SettingsTab fragment : r.getTabs()) {
				final Tab tab = actionBar.newTab();
		        tab.setText(fragment.getName());
		        tab.setTabListener(this);
		        actionBar.addTab(tab);
			}
        }
        // Makes the pager re-read getCount and its pages after the tabs change.
        this.notifyDataSetChanged();
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int pos) {
		// Ignores positions that have no tab yet.
		if (actionBar.getNavigationItemCount() > pos) {
			actionBar.setSelectedNavigationItem(pos);
			// also select the item in the collapsed tab spinner, reached through reflection
			try {
				// Looks for the ActionBarSherlock bar first and falls back to the platform
				// action_bar id.
				View actionBarView = activity.findViewById(R.id.abs__action_bar);
				if (actionBarView == null) {
					android.content.res.Resources r = activity.getResources();
					int id = r.getIdentifier("action_bar", "id", "android");
					actionBarView = activity.findViewById(id);
				}
				// Reads the private field mTabScrollView and then mTabSpinner; if either is null,
				// the spinner update is skipped.
				Field abvField = actionBarView.getClass().getDeclaredField("mTabScrollView");
				abvField.setAccessible(true);
				Object abvImpl = abvField.get(actionBarView);
				if (abvImpl != null) {
					Field spField = abvImpl.getClass().getDeclaredField("mTabSpinner");
					spField.setAccessible(true);
					Object spImpl = spField.get(abvImpl);
					if (spImpl != null) {
						// setSelection(int, boolean) is looked up on the spinner's direct
						// superclass and called with the page position and true.
						Class<?> spsDropDownCls = spImpl.getClass().getSuperclass();
						Method aiwSelectionMethod = spsDropDownCls.getDeclaredMethod("setSelection", 
								new Class<?>[] {int.class, boolean.class});
						aiwSelectionMethod.invoke(spImpl, pos, true);
					}
				}
			} catch (IllegalArgumentException e) {
				// Any reflection failure is printed and the spinner is left as it is; the tab
				// selection above has already happened.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onTabReselected(Tab tab, FragmentTransaction ft) {
	}

	@Override
	public final void onTabSelected(Tab tab, FragmentTransaction ft) {
		// Moves the pager to the tab's position, which triggers onPageSelected when the page
		// actually changes.
		pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public final void onTabUnselected(Tab tab, FragmentTransaction ft) {
	}
}
