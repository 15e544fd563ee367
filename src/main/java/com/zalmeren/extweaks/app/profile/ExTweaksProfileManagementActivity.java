/*
 * Shows the profile list and lets the user reset all settings, add a profile, or pick an unlocked
 * profile to rename or delete. The activity registers with the profile manager as a listener so
 * the list redraws after each reload. Picking a profile starts an action mode titled with that
 * profile's name. ProfileActionModeCallback reads that title as the target profile and clears
 * actionMode when the mode ends.
 */
package com.zalmeren.extweaks.app.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.zalmeren.extweaks.app.ExTweaks;
import com.zalmeren.extweaks.app.R;

public class ExTweaksProfileManagementActivity extends SherlockFragmentActivity implements AdapterView.OnItemClickListener, ProfileListener {
    /**
     * List of available profiles
     */
    ListView listView;
    /**
     * This field is non-null only while a profile is selected for rename or delete.
     * ProfileActionModeCallback sets it back to null.
     */
    ActionMode actionMode;
    /**
     * ActionMode Callback for this class
     */
    private ActionMode.Callback actionModeCallback = new ProfileActionModeCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.profile_manager);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(android.R.id.list);
        BaseAdapter adapter = new ProfileAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // From here on, each reloadProfiles call in the manager reaches onProfileListChanged.
        ExTweaks.getInstance().getProfileManager().addListener(this);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the manager from notifying a list that belongs to a destroyed
        // activity.
        ExTweaks.getInstance().getProfileManager().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Fades the screen as it leaves instead of using the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getSupportMenuInflater().inflate(R.menu.menu_profiles, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Profile p = (Profile) parent.getItemAtPosition(position);
        // Only one profile can be in action mode at a time, so clicks are ignored while one is
        // open.
        if (actionMode != null) {
            return;
        }
        // Locked profiles start no action mode, so they can't be renamed or deleted from here.
        if (!p.isLocked()) {
            actionMode = startActionMode(actionModeCallback);
            // The title is looked up by the same position as the clicked item. Both getProfileList
            // and the adapter read the LinkedHashMap's keys in insertion order.
            actionMode.setTitle(ExTweaks.getInstance().getProfileManager().getProfileList().get(position));
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.menu_reset:
                // showDialog(0) reaches onCreateDialog with id 0, the reset confirmation.
                showDialog(0);
                return true;
            case R.id.menu_add:
                // Adding a profile needs the plus key. Without it, the plus-key prompt is shown
                // instead of the dialog.
                if(ExTweaks.plusInstalled) {
                    AddProfileDialogFragment dialogFragment = AddProfileDialogFragment.newInstance("Add a new profile", "Enter new profile name. New profile will be selected and current settings will be copied into it.");
                    dialogFragment.show(this.getSupportFragmentManager(), "");
                } else {
                    ExTweaks.getInstance().showPlusKeyRequired();
                }
                return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // Ids other than 0 return null.
        Dialog d = null;
        switch (id) {
            case 0: //reset settings
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Reset settings");
                builder.setMessage("This will restore ALL tweaks to kernel defaults. ExTweaks will reload.");
                builder.setPositiveButton(android.R.string.ok, new ResetConfirmListener(this));
                builder.setNegativeButton(android.R.string.cancel, null);
                d = builder.create();
                break;
            default:
                break;
        }
        return d;
    }

    /**
     * The adapter reads the manager's map directly, so notifying it is enough after a reload. A
     * reload may run on another thread, so the list is told on the UI thread.
     */
    @Override
    public final void onProfileListChanged() {
        runOnUiThread(new Runnable() {
            public void run() {
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
    }
}
