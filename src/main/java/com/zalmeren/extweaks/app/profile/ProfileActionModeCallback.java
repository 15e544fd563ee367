/*
 * Drives the action mode for one selected profile. While it is open the list is disabled. Its menu
 * deletes the profile or opens the rename dialog, but only with the plus key. The target profile
 * name is read from the activity's action mode title.
 */
package com.zalmeren.extweaks.app.profile;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.zalmeren.extweaks.app.ExTweaks;
import com.zalmeren.extweaks.app.R;

final class ProfileActionModeCallback implements ActionMode.Callback {

    final ExTweaksProfileManagementActivity activity;

    ProfileActionModeCallback(ExTweaksProfileManagementActivity activity) {
        this.activity = activity;
    }

    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_profiles_action_mode, menu);
        // Disabling the list stops a second profile from being picked while this one is open.
        activity.listView.setEnabled(false);
        return true;
    }

    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu needed no update.
        return false;
    }


    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (ExTweaks.plusInstalled) {
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    // The title is a CharSequence; appending "" turns it into the String that
                    // deleteProfile needs.
                    ExTweaks.getInstance().getProfileManager().deleteProfile(activity.actionMode.getTitle() + "");
                    mode.finish();
                    return true;
                case R.id.menu_rename:
                    // The current name goes into the dialog's arguments, so the action mode can
                    // close at once without the rename losing its target.
                    RenameProfileDialogFragment dialogFragment = RenameProfileDialogFragment.newInstance(activity.getString(R.string.rename_profile), "Enter a new name for profile: " + activity.actionMode.getTitle() + " Current settings will be wtfw?", activity.actionMode.getTitle() + "");
                    dialogFragment.show(activity.getSupportFragmentManager(), "");
                    mode.finish();
                    return true;
            }
        } else {
            // Returning true marks the click as handled even though nothing changed.
            ExTweaks.getInstance().showPlusKeyRequired();
            return true;
        }
        // Menu items not handled here return false.
        return false;
    }

    public final void onDestroyActionMode(ActionMode mode) {
        // Clearing this lets onItemClick start a new action mode.
        activity.actionMode = null;
        activity.listView.setEnabled(true);
    }

}
