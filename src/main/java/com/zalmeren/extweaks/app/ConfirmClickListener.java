/*
 * Positive-button handler of ProfileSupportDialog that records the user's confirmation and closes
 * the dialog.
 */
package com.zalmeren.extweaks.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ProfileSupportDialog dialog;
	
	ConfirmClickListener(ProfileSupportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Sets the same "confirmed2" flag in the "profile_support" preferences that
		// ExTweaksActivity reads before showing this dialog, so once it is set the dialog is no
		// longer offered; commit writes synchronously before the dismiss.
		SharedPreferences prefs = this.dialog.getActivity().getSharedPreferences("profile_support", Context.MODE_PRIVATE);
		prefs.edit()
		.putBoolean("confirmed2", true)
		.commit();
		this.dialog.dismiss();
	}
}
