/*
 * Collects pending setting commands as the observed settings change, and shows an apply/discard
 * footer while any are pending. update keeps the newest command per setting, and buildCommands
 * copies that map and runs it on a background ApplyTask. applyChanges and discardChanges hide the
 * footer again. EButton settings skip the pending map and run at once.
 */
package com.zalmeren.extweaks.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.zalmeren.extweaks.SettingsObserver;
import com.zalmeren.extweaks.Shell;
import com.zalmeren.extweaks.ShellProvider;
import com.zalmeren.extweaks.model.Configurable;
import com.zalmeren.extweaks.widgets.EButton;
import com.zalmeren.extweaks.widgets.SettingsRoot;

import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;

public final class ApplyResetController extends SettingsObserver implements View.OnClickListener
{
	Activity activity;
	ActionBar actionBar;
	LinearLayout applyResetLayout;
	Button applyButton;
	Button discardButton;
	Animation showAnimation;
	Animation hideAnimation;
	/**
	 * View whose bottom padding is set to the footer height while the footer is shown.
	 */
	private View pager;
	
	
	public ApplyResetController(Activity activity, ActionBar actionBar, SettingsRoot settingsRoot, ShellProvider shellProvider)
	{
		super(settingsRoot, shellProvider);
		this.activity = activity;
		this.actionBar = actionBar;
		applyResetLayout = (LinearLayout) activity.findViewById(R.id.uv_apply_reset_layout);
		applyButton = (Button) applyResetLayout.findViewById(R.id.uv_apply_button);
		discardButton = (Button) applyResetLayout.findViewById(R.id.uv_discard_button);
		
		applyButton.setOnClickListener(this);
		discardButton.setOnClickListener(this);
		
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.footer_disappear);
        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.footer_appear);
        
        pager = activity.findViewById(R.id.pager);
	}


	@Override
	public final void update(Observable o, Object arg)
	{
		// A setting back at its applied value reports no change, but still replaces its pending
		// command, so the earlier one is not sent.
		if (o.hasChanged() || getPendingValues().containsKey(o))
		{
			String command = (String)arg;
			// An EButton runs its command right away on the provider's shell and toasts the
			// output, leaving the pending map and footer untouched.
			if (o.getClass().equals(EButton.class))
			{
				String output = getProvider().getShell().execute(command);
				Toast.makeText(activity, output, Toast.LENGTH_LONG).show();
			}
			else
			{
				// put replaces any earlier command for the same setting, so only the newest one is
				// applied.
				getPendingValues().put((Configurable)o, command);
				if (applyResetLayout.getVisibility() == LinearLayout.INVISIBLE)
				{
					applyResetLayout.startAnimation(showAnimation);
					applyResetLayout.setVisibility(LinearLayout.VISIBLE);
					// Bottom padding equal to the apply button's measured height keeps the footer
					// from covering the end of the pager.
					pager.setPadding(pager.getPaddingLeft(), pager.getPaddingTop(), pager.getPaddingRight(), applyButton.getMeasuredHeight());
				}
			}
		}
	}


	@Override
	protected final String buildCommands()
	{
		// A copy, because SettingsObserver's apply thread clears the pending map while these run.
		final Map<Configurable, String> temp = new Hashtable<Configurable, String>(getPendingValues());
		final ProgressDialog bar = new ProgressDialog(activity);
		// Only more than eight commands get a modal dialog: 9 pending shows it, 8 does not.
		final boolean showDialog = temp.size() > 8;
		if (showDialog)
		{
			bar.setTitle("Applying profile");
			bar.setMessage("Please wait...");
			bar.show();
		}
		Thread th = new Thread(new ApplyTask(this, temp, showDialog, bar));
		th.start();
		// Returns null; the started thread runs the commands instead.
		return null;
	}
	
	
	@Override
	public final void applyChanges()
	{
		super.applyChanges();
		// Each execute blocks the caller until a ShellThread fills the output or 12 s pass, so
		// these three commands run one after another in this order.
		final Shell shell = SystemShell.INSTANCE;
		shell.execute("source /res/customconfig/customconfig-helper");
		shell.execute("read_defaults");
		shell.execute("read_config");
		hideFooter();
	}
	
	
	private void hideFooter()
	{
		// Only a visible footer is animated out, so repeated calls do nothing.
		if (applyResetLayout.getVisibility() == LinearLayout.VISIBLE)
		{
			applyResetLayout.startAnimation(hideAnimation);
			applyResetLayout.setVisibility(LinearLayout.INVISIBLE);
			
			// Zero padding gives the pager its full height back once the footer is gone.
			pager.setPadding(pager.getPaddingLeft(), pager.getPaddingTop(), pager.getPaddingRight(), 0);
		}
	}
	
	
	@Override
	public final void discardChanges()
	{
		super.discardChanges();
		hideFooter();
	}

	
	@Override
	public final void onClick(View v)
	{
		// Routes the footer's two buttons by view id; clicks from other views are ignored.
		if (v.getId() == R.id.uv_apply_button) applyChanges();
		else if (v.getId() == R.id.uv_discard_button) discardChanges();
	}
}
