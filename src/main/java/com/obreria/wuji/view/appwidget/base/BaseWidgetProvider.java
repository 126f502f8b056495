/*
 * Abstract AppWidgetProvider with no members; the day and weather providers extend
 * AppWidgetProvider directly instead.
 */
package com.obreria.wuji.view.appwidget.base;

import android.appwidget.AppWidgetProvider;

public abstract class BaseWidgetProvider extends AppWidgetProvider {
}
