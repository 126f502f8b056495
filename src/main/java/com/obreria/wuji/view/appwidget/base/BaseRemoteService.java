/*
 * Abstract RemoteViewsService with no members of its own; a concrete subclass must still supply
 * the RemoteViewsFactory.
 */
package com.obreria.wuji.view.appwidget.base;

import android.widget.RemoteViewsService;

public abstract class BaseRemoteService extends RemoteViewsService {
}
