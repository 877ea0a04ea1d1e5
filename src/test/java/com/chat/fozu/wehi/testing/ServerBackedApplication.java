package com.chat.fozu.wehi.testing;

import com.chat.fozu.wehi.WehiApplication;

import wehi.server.WehiServer;

/**
 * The app's Application as the tests start it (robolectric.properties): the REST server stand-in runs
 * first, so that AppConfig.BASE_URL, read once when the app first touches it, points at it.
 */
public class ServerBackedApplication extends WehiApplication {

    @Override
    public void onCreate() {
        WehiServer.startForApp();
        super.onCreate();
    }
}
