/*
 * Checks the shared shell on the test machine's shell. It covers root detection through id, output
 * kept per command, and the 12 second wait after which execute gives up.
 */
package com.zalmeren.extweaks.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalmeren.extweaks.RootAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemShellTest {

	@Test
	public void grantsSuWhenIdReportsRoot() {
		assertTrue(SystemShell.INSTANCE.supports(RootAccess.SU));
		assertEquals(RootAccess.SU, SystemShell.INSTANCE.getAccess());
	}

	@Test
	public void eachCommandGetsItsOwnOutputWithoutBlankLines() {
		// The empty echo line is dropped and the final trim removes the trailing spaces, while the
		// leading spaces of two stay inside the output.
		assertEquals("one\n  two", SystemShell.INSTANCE.execute("echo one; echo; echo '  two  '"));
		assertEquals("three", SystemShell.INSTANCE.execute("echo three"));
	}

	@Test
	public void callerStopsWaitingAfter12Seconds() {
		long start = System.currentTimeMillis();
		// sleep 15 outlasts the 12 s wait, so execute returns null; the 14 s bound leaves room for
		// startup.
		assertNull(SystemShell.INSTANCE.execute("sleep 15"));
		assertTrue(System.currentTimeMillis() - start < 14000);
	}
}
