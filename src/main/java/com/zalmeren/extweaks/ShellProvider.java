package com.zalmeren.extweaks;

/**
 * Gives access to a shell.
 */
public interface ShellProvider {
	/**
	 * Get the currently used shell
	 * 
	 * @return
	 */
	Shell getShell();
}
