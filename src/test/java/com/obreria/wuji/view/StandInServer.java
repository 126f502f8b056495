package com.obreria.wuji.view;

import com.haibin.verify.Verify;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import account.ApiClient;
import account.UserSession;
import backend.BackendServer;
import butterknife.internal.Debounce;

/** Test helper: the stand-in server started for each test, the app pointed at it, nobody signed in after. */
public final class StandInServer extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Exception {
        server = new BackendServer(Verify.e(RuntimeEnvironment.getApplication())).start();
        ApiClient.setBaseUrl(server.baseUrl());
        Debounce.reset();
    }

    @Override
    protected void after() {
        UserSession.clearUser();
        server.stop();
    }
}
