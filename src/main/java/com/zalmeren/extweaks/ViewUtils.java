/*
 * Static helpers for parsing an integer with a fallback and for setting a TextView's text or
 * detaching the view when there is no text.
 */
package com.zalmeren.extweaks;

import android.view.ViewGroup;
import android.widget.TextView;

public final class ViewUtils {

	/**
	 * Returns defaultInt for any input Integer.parseInt rejects, including null, empty or
	 * out-of-range text: "42" gives 42, "4x" gives defaultInt.
	 */
	public static int parseIntOr(String input, int defaultInt) {
		int out = defaultInt;
		try {
			out = Integer.parseInt(input);
		} catch (NumberFormatException n) {
			// we can just return the default.
		}
		return out;
	}

	public static void setTextOrRemove(TextView view, String text) {
		// Null or empty text removes the view from its parent, which must be a ViewGroup, instead
		// of showing an empty label.
		if (text != null && text.length() > 0) {
			view.setText(text);
		} else {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

}
