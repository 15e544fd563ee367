/*
 * Turns on the activity's title-bar progress spinner when ApplyTask starts applying.
 */
package com.zalmeren.extweaks.app;

final class ShowProgressTask implements Runnable
{
	final ApplyTask task;

	ShowProgressTask(ApplyTask task)
	{
		this.task = task;
	}


	@Override
	public final void run()
	{
		task.owner.activity.setProgressBarIndeterminateVisibility(true);
	}
}
