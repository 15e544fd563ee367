package com.zalmeren.extweaks.app.profile.widget;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zalmeren.extweaks.app.ExTweaks;
import com.zalmeren.extweaks.app.ExTweaksActivity;
import com.zalmeren.extweaks.app.R;
import com.zalmeren.extweaks.app.profile.ProfileManager;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ExTweaksProfileWidgetService extends IntentService {

    public ExTweaksProfileWidgetService() {
        super("ExTweaksProfileWidgetService");
    }

    /**
     * Requests without an action, such as the ones from the widget provider, fall through to the
     * plain refresh below.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        ProfileManager pm = ExTweaks.getInstance().getProfileManager();
        if (!TextUtils.isEmpty(intent.getAction())) {
            if (intent.getAction().equals("action_update_only")) {
                // only the refresh below is needed
            } else if (intent.getAction().equals("action_show_progress")) {
                // Pushed without click handlers, so tapping the widget opens nothing while this
                // text is shown. The switch asks for the refresh once it has ended.
                showWidget("Please wait...", false);
                return;
            }
        }
        // Every other request ends by showing the selected profile name with both click targets
        // set.
        showWidget(pm.getSelectedProfile(), true);

        stopSelf();
    }

    private void showWidget(String profile, boolean clickable) {
        ComponentName widget = new ComponentName(this, ExTweaksWidgetProvider.class);
        RemoteViews updateViews = new RemoteViews(getPackageName(), R.layout.widget_layout);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        if (clickable) {
            // The icon opens the main activity. The profile label opens the profile picker.
            updateViews.setOnClickPendingIntent(R.id.widget_icon, PendingIntent.getActivity(this, 0, new Intent(this, ExTweaksActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            updateViews.setOnClickPendingIntent(R.id.widget_profile_display, PendingIntent.getActivity(this, 0, new Intent(this, TransparentProfileListActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        }
        updateViews.setTextViewText(R.id.widget_profile_display, profile);
        widgetManager.updateAppWidget(widget, updateViews);
    }

    /**
     * Static entry point that uses the application instance as its context, so callers need no
     * context of their own.
     */
    public static void requestUpdate() {
        Intent intent = new Intent(ExTweaks.getInstance(), ExTweaksProfileWidgetService.class)
                .setAction("action_update_only");
        ExTweaks.getInstance().startService(intent);
    }
}
