package com.zalmeren.extweaks.app;

import android.text.TextUtils;
import android.util.Log;

import com.zalmeren.extweaks.RootAccess;
import com.zalmeren.extweaks.Shell;
import com.zalmeren.extweaks.StorageLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Shell abstraction layer, ensures concurrency with queue system<br>
 *
 */
public enum SystemShell implements Shell
{
	/**
	 * Single shared instance. Commands from every caller pass through one bounded queue served by
	 * worker threads.
	 */
	INSTANCE;

	private final static String TAG = SystemShell.class.getSimpleName();
	RootAccess currentShell;
	private BlockingQueue<ShellCommand> queue;
	/**
	 * Collection that holds opened threads
	 */
	private transient List<ShellThread> threads;
	private static boolean wrapCommands = false;

	private SystemShell()
	{
		// Holds at most 15 commands. put() blocks the caller while it is full.
		queue = new ArrayBlockingQueue<ShellCommand>(15);
		threads = new ArrayList<ShellThread>();
	}
	
	public final void closeShell()
	{
		try
		{
			// TERM is taken by one worker, which exits its shell and stops. Other workers keep
			// running.
			queue.put(new ShellCommand(this,"TERM"));
			currentShell = null;
			Log.i(TAG, "Shell closed");
		} catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Execute command on queue, scaling some stack if needed<br>
	 * The call will timeout if not fulfilled in 12s <br>
	 * 
	 * Special SH support command wrapping included: commands that cannot be execued within SH shell are resolved and echo'ed<br> 
	 */
	@Override
	public final String execute(String command)
	{
		String output = "";
		// wrap for SH shell, show sources instead of full applications execution
		if (isWrapping())
		{
			// In SH mode the settings-root script prefix is removed and the first word becomes a
			// sourced action. "foo a b" becomes ". /res/customconfig/actions/foo foo a b", and the
			// backticks run that result.
			command = "`echo '"+command.replace(StorageLocation.KERNEL.getSettingsRoot().getScript(), "")+"'|awk '{print \". /res/customconfig/actions/\" $1,$1,$2,$3,$4,$5,$6,$7,$8}'`";
		}
		// discard stderr of the executed command
		final ShellCommand sc = new ShellCommand(this,command +" 2>/dev/null");
		
		// startup shell if needed
		if (currentShell == null) supports(RootAccess.SU);
		
		synchronized (threads)
		{
			// kill jammed threads 
			for (int a = 0; a < threads.size(); a++)
			{
				// The index steps back after a removal so the next thread isn't skipped.
				if (!threads.get(a).isAlive())
					threads.remove(a--);
			}
			// spawn new thread if needed
			if (threads.size() <= 0 || threads.size() < (queue.size() - queue.remainingCapacity()) / 2)
			{
				final ShellThread st = new ShellThread(this,queue);
				st.setName("ShellThread#" + threads.size());
				st.start();
				threads.add(st);
			}
		}
		try
		{
			// get command to background queue, timeout at 12s
			synchronized (sc)
			{
				queue.put(sc);
				// If no worker answers within 12 s, sc.output is still null and null is returned.
				sc.wait(12 * 1000);
			}
		} catch (InterruptedException e)
		{
			e.printStackTrace();
			return output;
		}
		output = sc.output;
		Log.d(TAG, "get output: "+command +"  ->  "+ output);
		if (output != null) output = output.trim();
		return output;
	}

	@Override
	public final boolean supports(RootAccess value)
	{
		boolean result = false;
		switch (value)
		{
		case SU:
			if (currentShell != null && currentShell!=RootAccess.SU)
				closeShell();
			// Set before execute("id") so the nested execute finds a shell set and does not call
			// supports again.
			currentShell = RootAccess.SU;
			String op = execute("id");
			// Root counts as granted only when id reports uid=0. Otherwise the provider falls back
			// to SH.
			if (!TextUtils.isEmpty(op) && op.contains("uid=0"))
				result = true;
			if (result) Log.d(TAG, "Current shell set to " + RootAccess.SU);
			else
			{
				currentShell = RootAccess.SH;
				Log.w(TAG, "Request SU shell failed, SH in use...");
			}
				break;
		case SH:
			if (currentShell != null && currentShell!=RootAccess.SH)
				closeShell();
			currentShell = RootAccess.SH;
			// "nosu" is what a worker returns when it cannot keep a shell process alive.
			if(!"nosu".equals(execute("ls /")))
				result = true;
			Log.d(TAG, "Current shell set to " + RootAccess.SH);
			break;
		default:
		}
		return result;
	}
	
	@Override
	public final RootAccess getAccess()
	{
		return currentShell;
	}

	/**
	 * Synchronized so a change made on one thread is seen by the worker and caller threads.
	 */
	private synchronized static boolean isWrapping()
	{
		return wrapCommands;
	}
	
	public synchronized static void setWrapCommands(boolean doWrap)
	{
		wrapCommands = doWrap;
	}
}
