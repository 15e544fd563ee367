/*
 * Checks that the pager adapter treats several settings roots as one run of pages. Counts add up,
 * a page index maps to the right root's tab, and an index past the end yields null for both item
 * and title.
 */
package com.zalmeren.extweaks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zalmeren.extweaks.widgets.SettingsRoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagerAdapterTest {

	/**
	 * Parses an XML root with Simple's Persister. Each name becomes a tab holding one pane with
	 * one button, so the root has exactly as many tabs as names given.
	 */
	private static SettingsRoot root(String... tabs) throws Exception {
		StringBuilder xml = new StringBuilder("<settingsRoot>");
		for (String tab : tabs) xml.append("<settingsTab name='").append(tab).append("'><settingsPane><button action='a' label='b'/></settingsPane></settingsTab>");
		return new Persister().read(SettingsRoot.class, xml.append("</settingsRoot>").toString());
	}

	@Test
	public void walksPagesAcrossRootsInOrder() throws Exception {
		SettingsPagerAdapter adapter = new SettingsPagerAdapter(null) {};
		SettingsRoot second = root("d", "e");
		adapter.addRoot(root("a", "b", "c"));
		adapter.addRoot(second);
		assertEquals(5, adapter.getCount());
		// The first root fills indexes 0 to 2, so index 3 is the second root's first tab, d, and
		// index 4 is its second tab, e; 5 is past the total of 5.
		assertEquals("d", adapter.getPageTitle(3));
		assertSame(second.getTabs().get(1), adapter.getItem(4));
		assertNull(adapter.getItem(5));
		assertNull(adapter.getPageTitle(5));
	}
}
