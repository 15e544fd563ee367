package com.zalmeren.extweaks;

import com.zalmeren.extweaks.app.R;

/**
 * View ids that the settings widgets look up in their layouts.
 */
public final class WidgetIds {
	public static final int title = R.id.title;
	public static final int description = R.id.description;
	public static final int button = R.id.button;
	public static final int checkbox = R.id.checkbox;
	public static final int seekBar = R.id.seekBar;
	public static final int currentValue = R.id.currentValue;
	public static final int spinner = R.id.spinner;
	public static final int paneContainer = R.id.paneContainer;
}
