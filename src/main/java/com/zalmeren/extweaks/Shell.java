package com.zalmeren.extweaks;

/**
 * Defines a service that is capable of providing access to execute given commands
 *
 */
public interface Shell {
	/**
	 * @return which shell level this one supports.
	 */
	RootAccess getAccess();
	
	/**
	 * 
	 * @param command
	 * @return the output of the command
	 */
	String execute(String command);
	
	/**
	 * @param accessLevel
	 * @return true if execute can be called with the given access level
	 */
	boolean supports(RootAccess accessLevel);
}
