package com.zalmeren.extweaks;

import com.zalmeren.extweaks.app.R;

/**
 * Layouts that the settings widgets inflate. Resource file names are lowercase.
 */
public final class LayoutIds {
	public static final int setting = R.layout.setting;
	public static final int button = R.layout.button;
	public static final int checkbox = R.layout.checkbox;
	public static final int seekBar = R.layout.seekbar;
	public static final int spinner = R.layout.spinner;
	public static final int spinnerItem = R.layout.spinner_item;
	public static final int pane = R.layout.pane;
	public static final int tab = R.layout.tab;
}
