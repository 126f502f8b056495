package com.obreria.wuji.view;

import com.haibin.verify.Verify;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import account.ApiClient;
import account.UserSession;
import app.sync.StatisticsManager;
import backend.BackendServer;
import butterknife.internal.Debounce;

/** Test helper: the stand-in server started for each test, the app pointed at it, nobody signed in after. */
public final class StandInServer extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Exception {
        server = new BackendServer(Verify.e(RuntimeEnvironment.getApplication())).start();
        ApiClient.setBaseUrl(server.baseUrl());
        // uploads: ApiClient's upload host, and the Qiniu stand-in's setting for managers built on a fixed zone
        ApiClient.setUploadHost(server.uploads.host());
        System.setProperty("qiniu.upload.url", "http://" + server.uploads.host() + "/");
        Debounce.reset();
        // a fresh default EventBus: the last test's may wait for a main-looper message that the looper reset
        // dropped (then no post from a worker thread reaches a main-thread subscriber), and its subscribers
        // outlive their screens
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Override
    protected void after() {
        // a sync this test queued ends against this test's server, not the next one's
        try {
            java.lang.reflect.Field sync = StatisticsManager.class.getDeclaredField("SYNC_THREAD");
            sync.setAccessible(true);
            ((java.util.concurrent.ExecutorService) sync.get(null)).submit(() -> { }).get(30, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        UserSession.clearUser();
        server.stop();
        System.clearProperty("qiniu.upload.url");
    }
}
