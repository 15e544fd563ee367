package com.zalmeren.extweaks.app.profile.widget;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * This class is only used to allow profile selection
 */
public class TransparentProfileListActivity extends SherlockFragmentActivity {
    /**
     * Hosts only the profile dialog. The dialog finishes this activity when it is dismissed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its dialog back from the saved state.
        if (savedInstanceState == null)
            ProfileSelectDialog.newInstance().show(getSupportFragmentManager(), "select");
        setContentView(new LinearLayout(this)); // empty view, the dialog takes the whole
    }
}
