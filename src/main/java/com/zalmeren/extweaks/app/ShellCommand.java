package com.zalmeren.extweaks.app;

/**
 * One queued command. The submitter waits on this object until a worker fills output and calls
 * notify.
 */
final class ShellCommand
{
	final ShellProvider owner;
	String command;
	String output;

	public ShellCommand(ShellProvider provider, String value)
	{
		owner = provider;
		command = value;
	}
}
