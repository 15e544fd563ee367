package com.zalmeren.extweaks.app;

import android.app.ProgressDialog;

import com.zalmeren.extweaks.model.Configurable;

import java.util.Map;

/**
 * Runs every pending command off the UI thread and collects one "name : output" line per setting
 * for a single toast.
 */
final class ApplyTask implements Runnable
{
	final ApplyResetController owner;
	private final Map temp;
	private final boolean showDialog;
	private final ProgressDialog bar;

	ApplyTask(ApplyResetController a, Map t, boolean b, ProgressDialog pb)
	{
		owner = a;
		temp = t;
		showDialog = b;
		bar = pb;
	}

	@Override
	public final void run()
	{
		owner.activity.runOnUiThread(new ShowProgressTask(this));
		String statusToast = "";
		// Holds the map's lock for the whole loop, so other code locking the same map waits until
		// every command has run.
		synchronized (temp)
		{
			for (Object entry0 : temp.entrySet())
			{
				Map.Entry<Configurable, String> entry = (Map.Entry<Configurable, String>) entry0;
				statusToast += entry.getKey().getName() + " : " + owner.getProvider().getShell().execute(entry.getValue()) + "\n";
			}
		}
		owner.activity.runOnUiThread(new ApplyDoneTask(this, showDialog, bar, statusToast));
	}
}
