/*
 * Base RemoteViews for the app's widgets: it keeps the Context and the AppWidgetManager, and at
 * construction it asks the manager for every widget id bound to the provider class that the
 * subclass names.
 */
package com.obreria.wuji.view.appwidget.base;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

public abstract class BaseRemoteView extends RemoteViews {
    protected AppWidgetManager appWidgetManager;
    protected Context context;
    private int[] appWidgetIds;

    public BaseRemoteView(Context context, int layoutId) {
        super(context.getPackageName(), layoutId);
        init(context);

    }

    private void init(Context context) {
        this.context = context;
        appWidgetManager = AppWidgetManager.getInstance(context);
        // This runs inside the constructor, so getProviderClass must work before subclass fields
        // are set; both subclasses return a plain class literal.
        appWidgetIds = this.getAppWidgetIds();
    }

    public int[] getAppWidgetIds() {
        ComponentName me = new ComponentName(context, this.getProviderClass());
        return appWidgetManager.getAppWidgetIds(me);
    }

    protected abstract Class getProviderClass();
}
