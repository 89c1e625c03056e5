package com.bootstrap;

import app.net.log.Logger;

/**
 * The start of the SDK's tracking, run once by app.events.TrackingManager#init() before the modules load.
 */
public final class SdkBootstrap {

    private SdkBootstrap() {
    }

    public static void start() {
        Logger.i("SdkBootstrap", "start");
    }
}
