/*
 * Redraws every weather widget instance. A MIUI update broadcast hands its carried ids to
 * onUpdate. Because super.onReceive is never called, any other broadcast redraws each id the
 * AppWidgetManager reports for this provider. Each id gets a new WeatherRemoteView, whose
 * updateView result is sent with updateAppWidget.
 */
package com.obreria.wuji.view.appwidget.weather;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class WeatherWidgetProvider extends AppWidgetProvider {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("miui.appwidget.action.APPWIDGET_UPDATE".equals(intent.getAction())) {
            int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
        } else {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidgetProvider.class));
            // With no placed instances there is nothing to draw.
            if (ids == null || ids.length == 0) {
                return;
            }
            for (int appWidgetId : ids) {
                WeatherRemoteView remoteViews = new WeatherRemoteView(context);
                remoteViews.updateView(appWidgetId);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A new RemoteViews is built for each id, since its click request codes start from that
        // id.
        for (int widgetId : appWidgetIds) {
            WeatherRemoteView remoteViews = new WeatherRemoteView(context);
            remoteViews.updateView(widgetId);
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
