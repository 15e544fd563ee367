/*
 * Runs a copy of the pending commands on a background thread. It turns the spinner on through the
 * UI thread, runs each command in turn, and posts the collected results to ApplyDoneTask.
 */
package com.zalmeren.extweaks.app;

import android.app.ProgressDialog;

import com.zalmeren.extweaks.model.Configurable;

import java.util.Map;

final class ApplyTask implements Runnable
{
	final ApplyResetController owner;
	private final Map<Configurable, String> temp;
	private final boolean showDialog;
	private final ProgressDialog bar;

	ApplyTask(ApplyResetController owner, Map<Configurable, String> temp, boolean showDialog, ProgressDialog bar)
	{
		this.owner = owner;
		this.temp = temp;
		this.showDialog = showDialog;
		this.bar = bar;
	}

	@Override
	public final void run()
	{
		owner.activity.runOnUiThread(new ShowProgressTask(this));
		String statusToast = "";
		synchronized (temp)
		{
			for (Map.Entry<Configurable, String> entry : temp.entrySet())
			{
				// Each entry adds one line, so two settings give "A : out1\nB : out2\n"; the order
				// follows the map's iteration, not insertion.
				statusToast += entry.getKey().getName() + " : " + owner.getProvider().getShell().execute(entry.getValue()) + "\n";
			}
		}
		owner.activity.runOnUiThread(new ApplyDoneTask(this, showDialog, bar, statusToast));
	}
}
