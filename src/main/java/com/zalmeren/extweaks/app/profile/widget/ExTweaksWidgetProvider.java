/*
 * Runs on each widget update broadcast and starts the profile widget service with no action. The
 * service then redraws the widget with the selected profile name and both tap targets; the widget
 * ids passed in are not used.
 */
package com.zalmeren.extweaks.app.profile.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Implementation of App Widget functionality.
 */
public class ExTweaksWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager widgetManager, int[] widgetIds) {
        Intent intent=new Intent(context,ExTweaksProfileWidgetService.class);
        context.startService(intent);
    }
}
