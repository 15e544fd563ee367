/*
 * Finishes an apply run on the UI thread: closes the progress dialog if one was shown, toasts the
 * collected results and stops the title-bar spinner.
 */
package com.zalmeren.extweaks.app;

import android.app.ProgressDialog;
import android.widget.Toast;

final class ApplyDoneTask implements Runnable
{
	final ApplyTask task;
	private final boolean showDialog;
	private final ProgressDialog bar;
	private final String statusToast;

	ApplyDoneTask(ApplyTask task, boolean showDialog, ProgressDialog bar, String statusToast)
	{
		this.task = task;
		this.showDialog = showDialog;
		this.bar = bar;
		this.statusToast = statusToast;
	}


	@Override
	public final void run()
	{
		if (showDialog) bar.dismiss();
		// The last character, the trailing newline ApplyTask adds after each entry, is dropped; an
		// empty result shows no toast.
		if (statusToast.length() > 1) Toast.makeText(task.owner.activity, statusToast.substring(0, statusToast.length() - 1), Toast.LENGTH_LONG).show();
		task.owner.activity.setProgressBarIndeterminateVisibility(false);
	}
}
