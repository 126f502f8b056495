package com.obreria.wuji.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.core.CrashHandler;
import app.util.AppSettings;
import app.util.AssetReader;
import app.util.CacheStore;

/**
 * The application: sets up storage, the crash handler and the asset reader at start, and tracks
 * when the app comes back from the background.
 */
public class WuJiApplication extends Application implements Application.ActivityLifecycleCallbacks {

    private static WuJiApplication instance;
    private static RequestManager glideManager;

    private int createdCount;
    private int startedCount;
    private boolean returnedFromBackground;

    public static WuJiApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Glide bound to the application, for loads that outlive any one screen.
     */
    public static RequestManager getGlideManager() {
        if (glideManager == null) {
            glideManager = Glide.with(instance);
        }
        return glideManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The storage comes first: everything after it reads settings.
        AppSettings.initStorage(this);
        CacheStore.initStore(this, "wuji_cache");
        AppSettings settings = AppSettings.getInstance();
        settings.initSecureStorage();
        settings.migrateUserData();
        if (settings.getInitTime() == 0) {
            settings.setInitTime(System.currentTimeMillis());
        }
        CrashHandler.getInstance().init(this);
        AssetReader.getInstance().setContext(this);
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * True once after the app came back from the background; the call clears it.
     */
    public boolean returnedFromBackground() {
        boolean returned = returnedFromBackground;
        returnedFromBackground = false;
        return returned;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // No screen left visible, unless it is only being recreated.
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            returnedFromBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Once the last screen is closed, the next one is a new start, not a return.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        createdCount--;
        if (createdCount == 0) {
            returnedFromBackground = false;
        }
    }
}
