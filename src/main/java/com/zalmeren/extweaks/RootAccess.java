package com.zalmeren.extweaks;

/**
 * This defines what Shell Access levels exist to be used by our shell instances
 * 
 * SU is presumably a level above SH. 
 * 
 */
public enum RootAccess {
	/**
	 * Setup accepts a shell that supports either level.
	 */
	SU, SH;
}
