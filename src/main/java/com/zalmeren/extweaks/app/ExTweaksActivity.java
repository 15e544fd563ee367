/*
 * Main activity that shows the settings tabs and the profile menu. onCreate starts a SetupTask,
 * which loads settings off the UI thread. When loading is done, the task calls setAdapter and
 * markSetupDone and invalidates the menu; until then onCreateOptionsMenu builds nothing. The
 * activity registers with the profile manager in onCreate, removes itself in onDestroy and closes
 * the shared shell whenever it pauses.
 */
package com.zalmeren.extweaks.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.zalmeren.extweaks.Shell;
import com.zalmeren.extweaks.ShellProvider;
import com.zalmeren.extweaks.StorageLocation;
import com.zalmeren.extweaks.app.profile.ExTweaksProfileManagementActivity;
import com.zalmeren.extweaks.app.profile.ProfileListener;
import com.zalmeren.extweaks.app.profile.widget.ExTweaksProfileWidgetService;

/**
 * This is the main activity of the program, hosting the settings tabs.
 *
 */
public class ExTweaksActivity extends SherlockFragmentActivity implements ShellProvider, ProfileListener{

	/**
	 * Stays false until SetupTask finishes successfully, and gates menu creation.
	 */
	private boolean setupDone = false;
	/**
	 * Set in onCreate if any storage location already has a settings root with a reset action.
	 */
	private boolean hasResetAction = false;
	
	protected final synchronized void markSetupDone() {
		this.setupDone = true;
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
		new SetupTask(this).execute();
		
		for (StorageLocation loc : StorageLocation.values()) {
			if(loc.getSettingsRoot() != null && loc.getSettingsRoot().getResetAction() != null) {
				hasResetAction = true;
			}
		}
		// Paired with removeListener in onDestroy so the profile manager stops calling this
		// activity once it is destroyed.
		ExTweaks.getInstance().getProfileManager().addListener(this);
	}
	
	private TabbedPagerAdapter adapter;
	
	@Override
	protected void onDestroy() {
		ExTweaks.getInstance().getProfileManager().removeListener(this);
		super.onDestroy();
	}

	/**
	 * when we pause the application, close the shell if one is open.
	 */
	@Override
	protected void onPause() {
		// Closes only when the shell reports an access level; a null access is treated as no open
		// shell.
		if (SystemShell.INSTANCE.getAccess() != null) {
			SystemShell.INSTANCE.closeShell();
		}
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public final Shell getShell() {
		return SystemShell.INSTANCE;
	}
	
	public final void setAdapter(TabbedPagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	// Overriding MENU
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Before setup completes the menu stays empty; SetupTask later calls
		// invalidateOptionsMenu, which runs this method again with setupDone true.
		if (setupDone) {
			MenuInflater menuInflater = getSupportMenuInflater();
			menuInflater.inflate(R.menu.menu, menu);
			// The profile submenu is titled with the currently selected profile and later filled
			// with every known profile name.
			SubMenu profilesList = menu.addSubMenu(0, R.id.menu_item_open_profiles, 0, ExTweaks.getInstance().getProfileManager().getSelectedProfile());
			// With no profiles the submenu is removed. If the companion package is installed,
			// ProfileSupportDialog is shown each time until its OK button stores "confirmed2".
			if (ExTweaks.getInstance().getProfileManager().getProfileList().size() == 0) {
				menu.removeItem(R.id.menu_item_open_profiles);
				if(ExTweaks.plusInstalled) {
					SharedPreferences prefs = getSharedPreferences("profile_support", Context.MODE_PRIVATE);
					if (!prefs.getBoolean("confirmed2", false)) {
						SherlockDialogFragment frag = ProfileSupportDialog.newInstance();
						frag.show(getSupportFragmentManager(), "tag");
					}
				}
			} else {
				for (String profile : ExTweaks.getInstance().getProfileManager().getProfileList()) {
					profilesList.add(profile);
					// Asks the action bar to show the profile submenu when there is room; it runs
					// once per profile but sets the same flag each time.
					menu.findItem(R.id.menu_item_open_profiles).setShowAsAction(
							MenuItem.SHOW_AS_ACTION_IF_ROOM);
				}
			}
		}
		// Always true, so the menu is displayed even when it was left empty.
		return true;
	}
	
	
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_open_profiles:
			// Without the companion package, opening the profile submenu shows dialog 1 from
			// onCreateDialog.
			if (!ExTweaks.plusInstalled)
				showDialog(1);
			break;
		case R.id.menu_manage:
			startActivity(new Intent(this, ExTweaksProfileManagementActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		default:
			// Items with no matching id, such as the profile names added to the submenu, land
			// here. With the companion package the item's title is applied as a profile, the
			// widget is asked to refresh and the activity restarts itself so every tab reloads.
			if(ExTweaks.plusInstalled) {
				ExTweaks.getInstance().getProfileManager().applyProfile((String) item.getTitle());
				ExTweaksProfileWidgetService.requestUpdate();
				finish();
				startActivity(new Intent(this, this.getClass()));
			} else {
				ExTweaks.getInstance().showPlusKeyRequired();
			}
		}
		// Every branch still reaches the superclass handler.
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog result = null;
		switch(id)
		{
			// Dialog 1 offers the plus key: PlusKeyDialogClickListener handles OK and Cancel just
			// closes it. Any other id yields null.
			case 1:
				result = new AlertDialog.Builder(this).setTitle("Plus key needed").setMessage("Profile switching is an advanced feature. It is not available in free version. You can enable this feature by obtaining plus key from market, for equivalent of 2CHF").setPositiveButton(android.R.string.ok, new PlusKeyDialogClickListener(this)).setNegativeButton(android.R.string.cancel, null).create();
		}
		return result;
	}

	@Override
	public final void onProfileListChanged() {
	}

}
