package com.zalmeren.extweaks.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK of the "Plus key needed" dialog: opens the store page of the plus key package.
 */
final class PlusKeyDialogClickListener implements DialogInterface.OnClickListener {
	final ExTweaksActivity activity;

	PlusKeyDialogClickListener(ExTweaksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.extweaks.plus")));
	}
}
