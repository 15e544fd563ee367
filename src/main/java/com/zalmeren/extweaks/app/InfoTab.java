/*
 * Settings tab that shows device information gathered from shell commands, plus the app's own name
 * and version. onCreateView runs getprop for each configured property, the busybox banner, uname
 * -a and /proc/cpuinfo through the shared SystemShell. It joins their output under headings from
 * resources and fills a second view from the package manager's version data.
 */
package com.zalmeren.extweaks.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeren.extweaks.widgets.SettingsTab;

/**
 * Tab showing device and app information.
 *
 */
public final class InfoTab extends SettingsTab {	
    @Override
    public final String getName() {
        // Used as the tab label by TabbedPagerAdapter.rebuildTabs.
        return "Info";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        // With no container, no view is inflated and null is returned.
        if (container != null) {
        	
            View infoPane = inflater.inflate(R.layout.device_info, container, false);

            TextView infoView = (TextView) infoPane.findViewById(R.id.deviceInfoTextView);            
            TextView appInfoView = (TextView) infoPane.findViewById(R.id.app_info_view);            
            
            StringBuilder buffer = new StringBuilder();
            buffer.append(getResources().getString(R.string.rom_info)).append("\n");
            // Outputs of the getprop calls are appended back to back; no separator is added here.
            for (String prop : getResources().getStringArray(R.array.rom_info_props)) {
                buffer.append(SystemShell.INSTANCE.execute("getprop " + prop));
            }
            
            buffer.append("\n\n").append(getResources().getString(R.string.busybox_info)).append("\n");
            // Only the first line of busybox output is kept; splitting on newline returns the
            // whole string when there is none.
            buffer.append(SystemShell.INSTANCE.execute("busybox").split("\n")[0]).append("\n");
            buffer.append("\n").append(getResources().getString(R.string.kernel_info)).append("\n");
            // These shell calls run on the thread that creates the fragment's view, which is the
            // UI thread.
            buffer.append(SystemShell.INSTANCE.execute("uname -a"));
            
            buffer.append("\n\n").append(getResources().getString(R.string.cpu_info)).append("\n");
            buffer.append(SystemShell.INSTANCE.execute("cat /proc/cpuinfo"));

            infoView.setText(buffer.toString());
            
            appInfoView.setText(buildVersionText());

            return infoPane;
        }
        return null;
    }
    
    /**
     * Builds the app name, versionName and versionCode from this package's own PackageInfo,
     * followed by a fixed credits line.
     */
    private CharSequence buildVersionText() {
        StringBuilder versionTextBuilder = null;

        PackageInfo appPackageInfo = null;
        try {
          appPackageInfo = this.getActivity().getPackageManager()
                .getPackageInfo(this.getActivity().getPackageName(), 0);
          versionTextBuilder = new StringBuilder(getString(R.string.app_name));
          versionTextBuilder.append(" " + appPackageInfo.versionName + " build " + appPackageInfo.versionCode + "\nby Alex Doe and Sam Roe\n");
        }
        catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }

        return versionTextBuilder.toString();
      }

}
