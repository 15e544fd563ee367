package com.zalmeren.extweaks.app.profile.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Host stand-in: Robolectric's AppWidgetManager ignores updates by provider name; this hands them
 * on to the provider's widgets and keeps each update in order.
 */
@Implements(AppWidgetManager.class)
public class WidgetManagerShadow extends ShadowAppWidgetManager {

	static final List<RemoteViews> updates = new ArrayList<RemoteViews>();

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updates.add(views);
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
