/*
 * Tests the profile management screen against the device's profile scripts. It covers listing with
 * the kernel's own profiles locked, adding, renaming, deleting and resetting, and refusal of each
 * change without the plus key. Helpers open the screen directly or through the main screen's
 * Manage item, read the rows shown, and tap rows to open the action mode. Results are checked both
 * on the device and in the list.
 */
package com.zalmeren.extweaks.app.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.zalmeren.extweaks.app.ExTweaksActivity;
import com.zalmeren.extweaks.app.Phone;
import com.zalmeren.extweaks.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileManagementTest {

	@Before
	public void freshDevice() throws Exception {
		Phone.installForProfiles();
	}

	/**
	 * Builds the screen directly, with no main screen behind it, and idles so its list is filled.
	 */
	private static ExTweaksProfileManagementActivity start() {
		ExTweaksProfileManagementActivity activity = Robolectric.buildActivity(ExTweaksProfileManagementActivity.class).setup().get();
		Phone.idle();
		return activity;
	}

	/**
	 * Opens the manager through the main screen's Manage item; the main screen pauses, as on a phone.
	 */
	private static ExTweaksProfileManagementActivity manageFromMain() throws Exception {
		ExTweaksActivity main = Phone.startMain();
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, Phone.menu(main).findItem(R.id.menu_manage));
		// The main screen is paused by hand, as launching another activity would on a phone, and
		// the intent Manage started then builds the manager.
		new Instrumentation().callActivityOnPause(main);
		ExTweaksProfileManagementActivity activity = Robolectric.buildActivity(ExTweaksProfileManagementActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		Phone.idle();
		return activity;
	}

	/**
	 * Reads only rows attached as child views, each a single TextView, so rows not laid out are
	 * not seen.
	 */
	private static List<String> shown(ExTweaksProfileManagementActivity activity) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < activity.listView.getChildCount(); i++) names.add(((TextView) activity.listView.getChildAt(i)).getText().toString());
		return names;
	}

	/**
	 * The name must be shown; otherwise indexOf gives -1 and no valid row is clicked.
	 */
	private static void tap(ExTweaksProfileManagementActivity activity, String name) {
		int position = shown(activity).indexOf(name);
		activity.listView.performItemClick(activity.listView.getChildAt(position), position, position);
	}

	private static void select(ExTweaksProfileManagementActivity activity, int id) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, Phone.menu(activity).findItem(id));
		Phone.idle();
	}

	@Test
	public void listsTheDevicesProfilesWithTheKernelsOwnLocked() throws Exception {
		ExTweaksProfileManagementActivity activity = start();
		assertEquals(Phone.profiles("list_profile"), String.join("\n", shown(activity)));
		for (int i = 0; i < activity.listView.getChildCount(); i++) {
			TextView row = (TextView) activity.listView.getChildAt(i);
			boolean kernels = Phone.sh("ls /res/customconfig").contains(row.getText() + ".profile");
			// Profiles whose file is in /res/customconfig, the kernel's own, carry a left
			// drawable; every other row has none.
			assertEquals(kernels, row.getCompoundDrawables()[0] != null);
		}
		// Tapping default opens no action mode, while battery opens one titled with its name; home
		// then finishes the screen.
		tap(activity, "default");
		assertNull(activity.actionMode);
		tap(activity, "battery");
		assertEquals("battery", activity.actionMode.getTitle());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	private static AddProfileDialogFragment add(ExTweaksProfileManagementActivity activity, String name) {
		// The add and rename dialog fragments are shown under the tag "", which is how the test
		// finds them.
		AddProfileDialogFragment dialog = (AddProfileDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
		dialog.nameInput.setText(name);
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		return dialog;
	}

	@Test
	public void addSelectsANewProfileMadeFromTheCurrentValues() throws Exception {
		Phone.installPlusKey();
		Phone.sh("/res/uci.sh cpu_max_freq 700");
		ExTweaksProfileManagementActivity activity = manageFromMain();
		select(activity, R.id.menu_add);
		// A valid name closes the dialog, so getDialog is null; the new profile is selected and
		// its file holds the current cpu_max_freq of 700.
		assertNull(add(activity, "gaming").getDialog());
		assertEquals("gaming", Phone.profiles("select_profile"));
		assertTrue(Phone.sh("cat /data/.siyah/gaming.profile").contains("cpu_max_freq=700"));
		assertTrue(shown(activity).contains("gaming"));
	}

	@Test
	public void addAndRenameRefuseEmptySlashSpaceAndExistingNames() throws Exception {
		Phone.installPlusKey();
		ExTweaksProfileManagementActivity activity = start();
		select(activity, R.id.menu_add);
		// Empty, slash, space and existing names keep the dialog open; rename refuses the same
		// kinds, with default as the existing name, and the device list stays unchanged.
		for (String name : new String[] {"", "a/b", "a b", "battery"}) {
			assertTrue(name, add(activity, name).getDialog().isShowing());
		}
		tap(activity, "battery");
		activity.actionMode.getMenu().performIdentifierAction(R.id.menu_rename, 0);
		Phone.idle();
		RenameProfileDialogFragment rename = (RenameProfileDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
		for (String name : new String[] {"", "a/b", "a b", "default"}) {
			rename.nameInput.setText(name);
			((AlertDialog) rename.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(name, rename.getDialog().isShowing());
		}
		assertEquals("default\nperformance\nbattery", Phone.profiles("list_profile"));
	}

	@Test
	public void renameStoresTheNewNameLowercased() throws Exception {
		Phone.installPlusKey();
		ExTweaksProfileManagementActivity activity = start();
		tap(activity, "battery");
		activity.actionMode.getMenu().performIdentifierAction(R.id.menu_rename, 0);
		Phone.idle();
		RenameProfileDialogFragment rename = (RenameProfileDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("");
		assertEquals("battery", rename.nameInput.getText().toString());
		// The rename dialog starts with the old name; Trips is stored lowercased as trips, both on
		// the device and in the shown list.
		rename.nameInput.setText("Trips");
		((AlertDialog) rename.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals("default\nperformance\ntrips", Phone.profiles("list_profile"));
		assertEquals("[default, performance, trips]", shown(activity).toString());
	}

	@Test
	public void deleteKeepsTheSelectionUnlessItDeletesTheSelectedProfile() throws Exception {
		Phone.installPlusKey();
		// Creates trips and battery on the device with battery selected, then reloads the manager
		// so the screen lists both.
		Phone.profiles("select_profile trips; select_profile battery; apply");
		ProfileManager.INSTANCE.reloadProfiles();
		ExTweaksProfileManagementActivity activity = start();
		// Deleting trips keeps battery selected, as the second pass checks. Deleting battery, the
		// selected one, falls back to default and applies it, so cpu_max_freq reads 1200.
		for (String name : new String[] {"trips", "battery"}) {
			assertEquals("battery", Phone.profiles("select_profile"));
			tap(activity, name);
			activity.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
			Phone.idle();
		}
		assertEquals("default\nperformance", Phone.profiles("list_profile"));
		assertEquals("default 1200", Phone.profiles("echo $(select_profile) $(cat /res/kernel/cpu_max_freq)"));
		assertEquals("[default, performance]", shown(activity).toString());
	}

	@Test
	public void resetWipesUserProfilesAppliesDefaultAndCloses() throws Exception {
		Phone.profiles("select_profile battery; apply");
		ExTweaksProfileManagementActivity activity = manageFromMain();
		select(activity, R.id.menu_reset);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.waitUntil(() -> activity.isFinishing());
		// Reset empties /data/.siyah, where user profiles are stored, then selects and applies
		// default; waitUntil is needed because finishing comes after the click returns.
		assertEquals("", Phone.sh("ls /data/.siyah"));
		assertEquals("default 1200", Phone.profiles("echo $(select_profile) $(cat /res/kernel/cpu_max_freq)"));
	}

	@Test
	public void withoutThePlusKeyAddRenameAndDeleteOnlySayItIsNeeded() throws Exception {
		ExTweaksProfileManagementActivity activity = start();
		String needed = activity.getString(R.string.plus_key_required_to_perform_this_action);
		select(activity, R.id.menu_add);
		// Without the key no add dialog is created and only a toast is shown.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
		assertEquals(needed, ShadowToast.getTextOfLatestToast());
		tap(activity, "battery");
		for (int id : new int[] {R.id.menu_rename, R.id.menu_delete}) {
			// The toast record is cleared before each action so the check sees that action's own
			// toast; the device list is still as installed afterwards.
			ShadowToast.reset();
			activity.actionMode.getMenu().performIdentifierAction(id, 0);
			assertEquals(needed, ShadowToast.getTextOfLatestToast());
		}
		assertEquals("default\nperformance\nbattery", Phone.profiles("list_profile"));
	}
}
