package com.belsara.dudusns;

import stubserver.StubServer;

/**
 * Robolectric uses this in place of AppContext: the backend replacement starts on a free port of
 * this machine and ApiClient.host (and ApiClient.webHost) point at it, before AppContext sets up
 * the client. Each test gets a new application, and with it the backend's data as seeded.
 */
public class TestAppContext extends AppContext {

    public static final StubServer BACKEND = StubServer.start(0);

    static {
        System.setProperty("dudusns.api.host", BACKEND.url());
        System.setProperty("dudusns.web.host", BACKEND.url());
    }

    @Override
    public void onCreate() {
        BACKEND.reset();
        super.onCreate();
    }
}
