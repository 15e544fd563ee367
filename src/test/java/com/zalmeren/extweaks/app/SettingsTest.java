/*
 * Exercises settings rows end to end. Changes to checkboxes, spinners and seek bars are held as
 * pending commands and make the apply/discard footer appear. They are written to the device only
 * on apply and are restored on discard. Each result is read back from the device through uci.sh or
 * the kernel files.
 */
package com.zalmeren.extweaks.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmeren.extweaks.StorageLocation;
import com.zalmeren.extweaks.widgets.ECheckbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void freshDevice() throws Exception {
		Phone.install();
	}

	/**
	 * Clicks apply and polls until a toast appears, since it does not show at once; the toast
	 * names each applied setting with its value.
	 */
	private static String apply(ExTweaksActivity activity) throws Exception {
		activity.findViewById(R.id.uv_apply_button).performClick();
		Phone.waitUntil(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * A down and an up touch at x move the bar to the fraction of its width that x marks, for
	 * example a quarter.
	 */
	private static void drag(SeekBar seekBar, float x) {
		long now = SystemClock.uptimeMillis();
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 1, 0));
	}

	@Test
	public void appliedChangeReachesTheDeviceAndShowsOnTheNextStart() throws Exception {
		ExTweaksActivity activity = Phone.startMain();
		View footer = activity.findViewById(R.id.uv_apply_reset_layout);
		((CheckBox) Phone.control(activity, "Fast charge", R.id.checkbox)).performClick();
		assertEquals(View.VISIBLE, footer.getVisibility());
		assertEquals("Fast charge : on", apply(activity));
		assertEquals(View.INVISIBLE, footer.getVisibility());
		assertEquals("on", Phone.sh("/res/uci.sh fast_charge"));
		activity.finish();
		assertTrue(((CheckBox) Phone.control(Phone.startMain(), "Fast charge", R.id.checkbox)).isChecked());
	}

	@Test
	public void discardRestoresTheControlsAndWritesNothing() throws Exception {
		ExTweaksActivity activity = Phone.startMain();
		Spinner governor = Phone.control(activity, "Governor", R.id.spinner);
		CheckBox fastCharge = Phone.control(activity, "Fast charge", R.id.checkbox);
		// The spinner's selection change is delivered through the looper, so idle runs before
		// discard is clicked.
		governor.setSelection(1);
		fastCharge.performClick();
		Phone.idle();
		activity.findViewById(R.id.uv_discard_button).performClick();
		Phone.idle();
		assertEquals(0, governor.getSelectedItemPosition());
		assertFalse(fastCharge.isChecked());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.uv_apply_reset_layout).getVisibility());
		// Nothing was written: the device still holds the values it was installed with.
		assertEquals("interactive\noff", Phone.sh("cat /res/kernel/cpu_governor /res/kernel/fast_charge"));
	}

	@Test
	public void buttonRunsItsActionAtOnce() throws Exception {
		ExTweaksActivity activity = Phone.startMain();
		// A button runs its action at once, without apply, and the toast shows the action's
		// output.
		Phone.control(activity, "Kernel version", R.id.button).performClick();
		assertEquals(Phone.sh("uname -r"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void checkboxToggledTwiceReportsNoChangeAndAppliesWhatItShows() throws Exception {
		ExTweaksActivity activity = Phone.startMain();
		CheckBox box = Phone.control(activity, "Fast charge", R.id.checkbox);
		box.performClick();
		box.performClick();
		// Tab 1, pane 0, setting 0 is the Fast charge checkbox; two clicks bring it back to its
		// loaded state, so it reports no change, yet apply still sends what the box shows.
		ECheckbox setting = (ECheckbox) StorageLocation.KERNEL.getSettingsRoot().getTabs().get(1).getPanes().get(0).getSettings().get(0);
		assertFalse(setting.hasChanged());
		assertEquals("Fast charge : off", apply(activity));
		assertEquals("off", Phone.sh("/res/uci.sh fast_charge"));
	}

	@Test
	public void seekBarSendsMinPlusStepTimesProgressWithoutTheUnit() throws Exception {
		ExTweaksActivity activity = Phone.startMain();
		SeekBar seekBar = Phone.control(activity, "Max frequency", R.id.seekBar);
		drag(seekBar, seekBar.getWidth() / 4f);
		// Progress 10 stands for 200 + 100 * 10 = 1200, so a different progress proves the drag
		// moved the bar.
		assertNotEquals(10, seekBar.getProgress());
		// The value sent is the minimum 200 plus the step 100 times progress, so progress 3 sends
		// 500. The toast and the device get the bare number, while the row shows it with MHz.
		String value = String.valueOf(200 + 100 * seekBar.getProgress());
		assertEquals("Max frequency : " + value, apply(activity));
		assertEquals(value, Phone.sh("/res/uci.sh cpu_max_freq"));
	}

	@Test
	public void seekBarDiscardAfterApplyShowsTheAppliedValue() throws Exception {
		ExTweaksActivity activity = Phone.startMain();
		SeekBar seekBar = Phone.control(activity, "Max frequency", R.id.seekBar);
		drag(seekBar, seekBar.getWidth() / 4f);
		String value = String.valueOf(200 + 100 * seekBar.getProgress());
		apply(activity);
		// After apply the applied value is the new base, so discarding this second drag shows the
		// applied value rather than the one from load.
		drag(seekBar, seekBar.getWidth() * 3 / 4f);
		activity.findViewById(R.id.uv_discard_button).performClick();
		Phone.idle();
		assertEquals(value + "MHz", ((TextView) Phone.control(activity, "Max frequency", R.id.currentValue)).getText().toString());
	}

	@Test
	public void spinnerMatchesTheDeviceOutputToItemValues() throws Exception {
		// The device's output powersave must be matched to the item with that value, which is
		// shown by its label Powersave.
		Phone.sh("/res/uci.sh cpu_governor powersave");
		Spinner governor = Phone.control(Phone.startMain(), "Governor", R.id.spinner);
		assertEquals("Powersave", governor.getSelectedItem().toString());
	}

	@Test
	public void laterChangeReplacesThePendingCommand() throws Exception {
		ExTweaksActivity activity = Phone.startMain();
		Spinner governor = Phone.control(activity, "Governor", R.id.spinner);
		// Two changes to one setting leave one pending command, the later one, so the toast and
		// the device show only powersave.
		governor.setSelection(1);
		Phone.idle();
		governor.setSelection(2);
		Phone.idle();
		assertEquals("Governor : powersave", apply(activity));
		assertEquals("powersave", Phone.sh("/res/uci.sh cpu_governor"));
	}

	@Test
	public void applyWithNothingPendingShowsNoToast() throws Exception {
		ExTweaksActivity activity = Phone.startMain();
		activity.findViewById(R.id.uv_apply_button).performClick();
		// With nothing pending no toast may appear; the sleep gives a late toast time to be posted
		// before the count is checked.
		Thread.sleep(500);
		Phone.idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
