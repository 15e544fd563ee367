/*
 * Drives profile selection from the main screen's options menu against the device's profile
 * scripts. With the plus key, a picked profile is applied on the device and the screen restarts.
 * Without the key, the pick is refused and a dialog offers the store. It also covers the profile
 * support notice, which shows until confirmed, and a name containing a single quote.
 */
package com.zalmeren.extweaks.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.SubMenu;
import android.view.Window;
import android.widget.TextView;

import com.zalmeren.extweaks.app.profile.ProfileManager;
import com.zalmeren.extweaks.app.profile.widget.ExTweaksProfileWidgetService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	/**
	 * installForProfiles reinstalls the device without the plus key and reloads the manager's
	 * list, so every test starts from the installed profile set.
	 */
	@Before
	public void freshDevice() throws Exception {
		Phone.installForProfiles();
	}

	@Test
	public void pickingAProfileAppliesItAndRestartsTheScreen() throws Exception {
		Phone.installPlusKey();
		ExTweaksActivity activity = Phone.startMain();
		Menu menu = Phone.menu(activity);
		assertNotNull(menu.findItem(R.id.menu_manage));
		// The submenu item's title is the selected profile, default on a fresh device, and its
		// items follow the order of the device's list_profile output.
		assertEquals("default", menu.findItem(R.id.menu_item_open_profiles).getTitle());
		SubMenu profiles = menu.findItem(R.id.menu_item_open_profiles).getSubMenu();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < profiles.size(); i++) names.add(profiles.getItem(i).getTitle().toString());
		assertEquals(Phone.profiles("list_profile"), String.join("\n", names));

		// Picking performance must select it on the device and apply its values, so cpu_max_freq
		// becomes 1600. The activity starts the profile widget service and finishes, and the
		// restarted screen reads 1600 back.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, profiles.getItem(names.indexOf("performance")));
		assertEquals("performance 1600", Phone.profiles("echo $(select_profile) $(cat /res/kernel/cpu_max_freq)"));
		assertEquals(ExTweaksProfileWidgetService.class.getName(), shadowOf(activity.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		ExTweaksActivity restarted = Phone.startMain(shadowOf(activity).getNextStartedActivity());
		assertEquals("1600MHz", ((TextView) Phone.control(restarted, "Max frequency", R.id.currentValue)).getText().toString());
	}

	@Test
	public void withoutThePlusKeyProfilesAreRefusedAndTheStoreIsOffered() throws Exception {
		ExTweaksActivity activity = Phone.startMain();
		Menu menu = Phone.menu(activity);
		// Item 1 is a profile other than default; without the plus key the pick only shows the
		// refusal toast and the device's selection stays default.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_item_open_profiles).getSubMenu().getItem(1));
		assertEquals(activity.getString(R.string.plus_key_required_to_perform_this_action), ShadowToast.getTextOfLatestToast());
		assertEquals("default", Phone.profiles("select_profile"));

		// Selecting the submenu's parent item without the key shows dialog id 1, the plus key
		// dialog.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_item_open_profiles));
		assertEquals(Integer.valueOf(1), shadowOf(activity).getLastShownDialogId());
		// Robolectric's showDialog builds dialogs with onCreateDialog(int) only; Android uses (int, Bundle)
		AlertDialog dialog = (AlertDialog) activity.onCreateDialog(1, null);
		dialog.show();
		assertEquals("Plus key needed", shadowOf(dialog).getTitle());
		// The positive button runs PlusKeyDialogClickListener, so the next started activity is the
		// store page of the plus package.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertEquals("market://details?id=com.example.extweaks.plus", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void profileSupportNoticeShowsUntilConfirmed() throws Exception {
		// With every .profile file removed from both folders and the list reloaded, building the
		// menu shows the Profiles support notice.
		Phone.sh("rm /res/customconfig/*.profile /data/.siyah/*.profile");
		ProfileManager.INSTANCE.reloadProfiles();
		Phone.installPlusKey();
		ExTweaksActivity activity = Phone.startMain();
		Phone.menu(activity);
		Phone.idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Profiles support", shadowOf(dialog).getTitle());
		// More info opens the post URL without confirming, so building the menu again shows a new
		// notice.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Phone.idle();
		assertEquals(activity.getString(R.string.profile_support_post_url), shadowOf(activity).getNextStartedActivity().getDataString());

		Phone.menu(activity);
		Phone.idle();
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotSame(dialog, again);
		// OK stores confirmed2 in the profile_support preferences; after that, building the menu
		// shows no new dialog, so the latest one is unchanged.
		again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle();
		assertTrue(activity.getSharedPreferences("profile_support", Context.MODE_PRIVATE).getBoolean("confirmed2", false));
		Phone.menu(activity);
		Phone.idle();
		assertSame(again, ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void quotesANameWithASingleQuoteForTheDevice() throws Exception {
		// A name containing a single quote must reach the device shell intact, so it reads back
		// unchanged and appears in the manager's list.
		ProfileManager.INSTANCE.selectProfile("it's");
		assertEquals("it's", Phone.profiles("select_profile"));
		assertTrue(ProfileManager.INSTANCE.getProfileList().contains("it's"));
	}
}
