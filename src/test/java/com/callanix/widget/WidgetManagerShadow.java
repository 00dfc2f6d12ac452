/*
 * A shadow installed through @Config(shadows = ...), which replaces the ComponentName overload of
 * updateAppWidget. It resolves the provider to the ids of its placed widgets and forwards to the
 * int[] overload, which applies the RemoteViews to each widget's view.
 */
package com.callanix.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part: Robolectric 4.18.1 drops updateAppWidget(ComponentName, RemoteViews),
 * the call ClockWidget.UpdateService makes; this applies the views to every placed widget.
 */
@Implements(AppWidgetManager.class)
public class WidgetManagerShadow extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // With no widget placed, the id array is empty and nothing is applied.
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
