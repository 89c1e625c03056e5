/*
 * Forwards the attach and create lifecycle calls to ActivityHooks, each after the superclass call,
 * so the base context is already set when the hooks run.
 */
package adsdk.facade.core;

import android.app.Application;
import android.content.Context;

/**
 * Application that hands its lifecycle calls to {@link ActivityHooks}.
 */
public class StatsApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ActivityHooks.onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityHooks.onApplicationCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
