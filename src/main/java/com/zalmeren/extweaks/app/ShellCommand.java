/*
 * One queued command; a worker thread fills output, then notifies whoever waits on this object.
 */
package com.zalmeren.extweaks.app;

final class ShellCommand
{
	final SystemShell owner;
	String command;
	String output;

	public ShellCommand(SystemShell owner, String command)
	{
		this.owner = owner;
		this.command = command;
	}
}
