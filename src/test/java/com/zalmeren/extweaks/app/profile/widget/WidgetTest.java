/*
 * Robolectric tests for the profile home-screen widget. Before each test a fresh device and one
 * widget are set up. A broadcast or a dialog click makes the app start
 * ExTweaksProfileWidgetService, which a helper then runs by hand. The service's RemoteViews reach
 * the widget id through WidgetManagerShadow and are read back from the inflated widget view.
 */
package com.zalmeren.extweaks.app.profile.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalmeren.extweaks.app.ExTweaks;
import com.zalmeren.extweaks.app.ExTweaksActivity;
import com.zalmeren.extweaks.app.Phone;
import com.zalmeren.extweaks.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetManagerShadow.class)
public class WidgetTest {

	private Application app;
	private ShadowAppWidgetManager widgets;
	private int id;

	@Before
	public void freshDeviceAndWidget() throws Exception {
		Phone.installForProfiles();
		app = ExTweaks.getInstance();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		id = widgets.createWidget(ExTweaksWidgetProvider.class, R.layout.widget_layout);
		// Clearing here means getNextStartedService only sees services that the test itself
		// caused.
		shadowOf(app).clearStartedServices();
		// The list is static and so outlives each test; clearing it keeps index 0 pointing at this
		// test's first update.
		WidgetManagerShadow.updates.clear();
	}

	/**
	 * Runs the service that the app last asked for, as Android would.
	 */
	private void runStartedService() {
		// Robolectric only queues started services, so the helper takes the queued intent and
		// checks that it targets the widget service.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(ExTweaksProfileWidgetService.class.getName(), intent.getComponent().getClassName());
		// Runs the intent synchronously, so the widget is updated before the helper returns.
		Robolectric.buildIntentService(ExTweaksProfileWidgetService.class, intent).create().handleIntent();
	}

	private String shownProfile() {
		return ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_profile_display)).getText().toString();
	}

	private String opens(int view) {
		// getNextStartedActivity removes the intent from the queue, so each call reports the
		// activity opened by its own click.
		widgets.getViewFor(id).findViewById(view).performClick();
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheSelectedProfileAndOpensTheScreens() throws Exception {
		Phone.profiles("select_profile battery");
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, ExTweaksWidgetProvider.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
		Phone.idle();
		runStartedService();
		assertEquals("battery", shownProfile());
		assertEquals(ExTweaksActivity.class.getName(), opens(R.id.widget_icon));
		assertEquals(TransparentProfileListActivity.class.getName(), opens(R.id.widget_profile_display));
	}

	@Test
	public void pickingAProfileSelectsAndAppliesIt() throws Exception {
		TransparentProfileListActivity activity = Robolectric.buildActivity(TransparentProfileListActivity.class).setup().get();
		Phone.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog lists the list_profile output, one item per line.
		assertEquals(Phone.profiles("list_profile"), String.join("\n", shadowOf(dialog).getItems()));
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(1);
		Phone.idle();
		// The progress request is started before the activity finishes.
		assertEquals("action_show_progress", shadowOf(app).getNextStartedService().getAction());
		assertTrue(activity.isFinishing());
		// The rest runs asynchronously, so the test waits for the next service request before
		// checking the shell state.
		Phone.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals("performance 1600", Phone.profiles("echo $(select_profile) $(cat /res/kernel/cpu_max_freq)"));
		runStartedService();
		assertEquals("performance", shownProfile());
	}

	@Test
	public void progressIsShownWithoutClickTargets() throws Exception {
		Robolectric.buildIntentService(ExTweaksProfileWidgetService.class, new Intent("action_show_progress")).create().handleIntent();
		// Applying the recorded views to a new FrameLayout inflates them, so their click listeners
		// can be inspected.
		View progress = WidgetManagerShadow.updates.get(0).apply(app, new FrameLayout(app));
		assertEquals("Please wait...", ((TextView) progress.findViewById(R.id.widget_profile_display)).getText().toString());
		assertFalse(progress.findViewById(R.id.widget_icon).hasOnClickListeners());
		assertFalse(progress.findViewById(R.id.widget_profile_display).hasOnClickListeners());
		// The same views were also passed on to the widget id.
		assertEquals("Please wait...", shownProfile());
	}
}
