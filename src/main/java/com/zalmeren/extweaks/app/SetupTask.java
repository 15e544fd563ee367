/*
 * AsyncTask that loads the settings structure and builds the tabbed pager for ExTweaksActivity.
 * onPreExecute shows the loading view. doInBackground checks shell access, parses the kernel
 * location's settings XML into a SettingsRoot, registers an observer and the root, and then loads
 * every setting synchronously. onPostExecute, on the UI thread, either installs the pager, tabs
 * and menu or shows a failure screen with the kernel version.
 */
package com.zalmeren.extweaks.app;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.zalmeren.extweaks.RootAccess;
import com.zalmeren.extweaks.ShellProvider;
import com.zalmeren.extweaks.StorageLocation;
import com.zalmeren.extweaks.widgets.SettingsRoot;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public final class SetupTask extends AsyncTask<Object, Void, Boolean> {
	
	private ExTweaksActivity activity;
	
	private ActionBar actionBar;
	
	private ShellProvider shellProvider;

	private ViewPager pager;

	private TabbedPagerAdapter pagerAdapter;

	/**
	 * Must be given an ExTweaksActivity; any other Activity fails the cast.
	 */
	public SetupTask(Activity activity) {
		this.activity = (ExTweaksActivity) activity;
	}
	
	@Override
	protected final void onPreExecute() 	 {
		View loadingView = activity.findViewById(R.id.loading_layout);
		loadingView.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
	
	@Override
	protected final Boolean doInBackground(Object... params) {
		return loadSettings();
	}
	
	private Boolean loadSettings() {

		// Without SU or SH access nothing is loaded, and the failure screen is shown.
		if (!activity.getShell().supports(RootAccess.SU) && !activity.getShell().supports(RootAccess.SH)) {
			return false;
		}
		
		this.shellProvider = activity;
		
		this.actionBar = activity.getSupportActionBar();
		this.pager = (ViewPager) activity.findViewById(R.id.pager);
		
		pagerAdapter = new TabbedPagerAdapter(activity, actionBar, pager);
		
		// Parsing happens under the application-wide lock from ExTweaks.getLock.
		synchronized(ExTweaks.getLock()) {
			Serializer serializer = new Persister();
			
	        // Only KERNEL is scanned, although the loop is written for a list of locations.
	        for (StorageLocation type : new StorageLocation[]{StorageLocation.KERNEL}) {
				
	            try {
	                String rootRomOutput;
	                // For KERNEL this runs "/res/uci.sh config" and expects a serialized
	                // SettingsRoot as output.
	                rootRomOutput = SystemShell.INSTANCE.execute(type.getPath() + "uci.sh config");
	                // Output counts only if it is non-empty and contains "settingsRoot"; otherwise
	                // this location is skipped.
	                if (!TextUtils.isEmpty(rootRomOutput) && rootRomOutput.contains("settingsRoot")) {
	                	type.setSettingsRoot(serializer.read(SettingsRoot.class, rootRomOutput));
	                	// Stores "/res/uci.sh " with its trailing space as the root's script
	                	// prefix.
	                	type.getSettingsRoot().setScript(type.getPath()+"uci.sh ");
	                	// Linking the observer to this location lets StorageLocation.observerFor
	                	// find it during SettingsLoader.run.
	                	type.setObserver(new ApplyResetController(activity, actionBar, type.getSettingsRoot(), shellProvider));
	                	this.pagerAdapter.addRoot(type.getSettingsRoot());
	                }                
	            } catch (Exception e) {           	
	                // Any parse or shell failure is printed, and the location stays unregistered.
	                e.printStackTrace();
	            }
	        }
		}

		// Blocks this background thread until every setting has been initialised.
		pagerAdapter.loadSettingsAndWait();
		
		// add info tab to kernel section
		if (StorageLocation.KERNEL.getSettingsRoot() != null) {
			// The info tab is added after loading, so SettingsLoader never initialises it.
			StorageLocation.KERNEL.getSettingsRoot().addFragment(new InfoTab());
		}		

		// True when at least one root was registered; false sends onPostExecute to the failure
		// screen.
		return this.pagerAdapter.getRoots() != null && !this.pagerAdapter.getRoots().isEmpty();
	}
	
	@Override
	protected final void onPostExecute(Boolean result) {

		FrameLayout mainLayout = (FrameLayout) activity.findViewById(R.id.frameLayout1);

		mainLayout.setAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));

		View loadingView = activity.findViewById(R.id.loading_layout);
		loadingView.setVisibility(View.GONE);

		// Tab navigation mode is set before the adapter is attached and the tabs are rebuilt.
		if (result) {
			ActionBar tabsBar = activity.getSupportActionBar();
			tabsBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
			
			pager.setAdapter(pagerAdapter);
			pagerAdapter.rebuildTabs();

			// markSetupDone must come before invalidateOptionsMenu so the rebuilt menu sees
			// setupDone as true.
			activity.setAdapter(pagerAdapter);
			
			// tells all tabs that the setup is done
			activity.markSetupDone();
			
			// ask activity to rebuild menu
			activity.invalidateOptionsMenu();
		} else {
			mainLayout.findViewById(R.id.loading_failed_layout).setVisibility(View.VISIBLE);
			TextView noSettingsText = (TextView) activity.findViewById(R.id.textView4);
			// On failure the kernel release from uname -r is shown, or a fixed message when that
			// output is empty.
			String kernelVersionName = activity.getShell().execute("uname -r");
			StringBuilder builder = new StringBuilder();
			builder.append("Kernel version:").append("\n");
			builder.append(TextUtils.isEmpty(kernelVersionName) ? "Couldn't detect kernel version" : kernelVersionName);
			noSettingsText.setText(builder.toString());
		}		
			super.onPostExecute(result);
	}
}
