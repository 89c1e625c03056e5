package com.plugin.base;

import android.app.Application;
import android.content.Context;

import app.net.log.Logger;

/**
 * A channel plugin: the Application's start (adsdk.facade.core.ActivityHooks) hands it the Application's
 * attachBaseContext and onCreate.
 */
public abstract class ChannelPlugin {

    public abstract int getPayType();

    public void attachBaseContext(Application app, Context base) {
    }

    public void onCreate(Application app) {
    }

    /** Called by the plugin once its start has finished. */
    protected void onInitFinish() {
        Logger.i(getClass().getSimpleName(), "init finished, pay type " + getPayType());
    }
}
