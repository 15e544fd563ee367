package com.zalmeren.extweaks.app;

import android.util.Log;

import com.zalmeren.extweaks.RootAccess;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;

/**
 * Worker thread that runs queued commands in an open shell process
 */
final class ShellThread extends Thread
{
	final SystemShell owner;
	private Process process;
	private DataOutputStream output;
	private DataInputStream input;
	BufferedReader reader;
	private BlockingQueue<ShellCommand> queue;

	@Override
	protected final void finalize() throws Throwable
	{
		process.destroy();
		interrupt();
		super.finalize();
	}

	ShellThread(SystemShell owner, BlockingQueue<ShellCommand> queue)
	{
		this.owner = owner;
		this.queue = queue;
	}

	/**
	 * Start an open shell process 
	 */
	private void startProcess(RootAccess rootType)
	{
		try
		{
			ProcessBuilder builder = null;
			
			switch (rootType)
			{
			case SU:
				builder = new ProcessBuilder("su");
				break;
			case SH:
				builder = new ProcessBuilder("sh");
				break;
			default:
			}
			// Merges stderr into stdout, so the reader sees both streams in order.
			builder.redirectErrorStream(true);
			process = builder.start();
			output = new DataOutputStream(process.getOutputStream());
			input = new DataInputStream(process.getInputStream());
			reader = new BufferedReader(new InputStreamReader(input));
		} catch (Exception e)
		{
			Log.d("ShellThread", "Couldnt start shell process: " + e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public final void run()
	{
		ShellCommand curCommand = null;
		// just in case zombies will attack :)
		int tries = 5;
		//let it go
		while (tries > 0)
		{
			try
			{
				// A command kept after a failed attempt is retried before a new one is taken.
				if (curCommand == null)
				{
					curCommand = queue.take();
					// clear tries, something arrived
					tries = 5;
				}
				// try to start shell, skip on fail
				if (ensureShell(owner.currentShell))
				{
					if (curCommand.command.equals("TERM"))
					{
						output.writeBytes("exit \n");
						output.flush();
						output.close();
						input.close();
						reader.close();
						process = null;
						break;
					}
					// A fixed marker is echoed after each command. Reading stops at the line
					// containing it, so one command's output never runs into the next.
					output.writeBytes(curCommand.command + "\necho \"s1UZA1BJt9rWWGF1tYFh\" \n");
					output.flush();
					String line;
					StringBuilder result = new StringBuilder();
					while ((line = reader.readLine()) != null)
					{
						if (line.contains("s1UZA1BJt9rWWGF1tYFh")) break;
						// Blank lines are dropped, and every kept line ends in "\n".
						if (!line.equals(""))
							result.append(line + "\n");
					}
					// fill command output
					curCommand.output = result.toString();
				}
				else
				{
					curCommand.output = "nosu";
				}
				// The lock is taken only to wake the caller, not while the command runs, so a
				// caller whose 12 s wait has ended gets its lock back at once.
				synchronized (curCommand)
				{
					// output filled, let stdout get turn
					curCommand.notify();
				}
				curCommand = null;
			} catch (IOException e)
			{
				Log.d("ShellThread", "init?");
				e.printStackTrace();
				// After an I/O failure the shell restarts as SU whatever the current mode is, and
				// the same command is retried. Five failures with nothing new arriving end the
				// thread.
				startProcess(RootAccess.SU);
				tries--;
			} catch (InterruptedException e)
			{
				Log.d("ShellThread", "waited enough?");
				e.printStackTrace();
				tries--;
			}
		}
	}

	/**
	 * Ensure that shell process started and is running
	 */
	private boolean ensureShell(RootAccess rootAccess)
	{
		// Returns false only when the shell had exited and a freshly started one has exited too.
		boolean alive = true;
		try
		{
			if (process == null)
			{
				Log.d("ShellThread", "No active shell process, initializing...");
				startProcess(rootAccess);
			}
			// exitValue() throws while the process is still running,
			// so reaching the next line means the shell has exited
			if (process != null) process.exitValue();
			// cycle to restart shell
			startProcess(rootAccess);
			Log.w("ShellThread", "No active shell process, initializing...");
			if (process != null) process.exitValue();
			alive = false;
		} catch (IllegalThreadStateException e)
		{
		}
		return alive;
	}
}
