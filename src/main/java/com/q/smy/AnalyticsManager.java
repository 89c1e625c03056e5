/*
 * Holds one shared analytics adapter and forwards each application, activity and event call to it
 * unchanged. Every caller therefore reaches the same adapter, whether through these methods or
 * through getAdapter().
 */
package com.q.smy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.app.analytics.AnalyticsAdapter;

import analytics.AnalyticsBase;

import java.util.HashMap;

/**
 * The analytics manager: hands the app's lifecycle and events to the analytics adapter of the build
 * ({@link AnalyticsAdapter}), which the statistics calls reach through {@link #getAdapter()}.
 */
public final class AnalyticsManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private final AnalyticsBase adapter = new AnalyticsAdapter();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public AnalyticsBase getAdapter() {
        return adapter;
    }

    public void init(Context context) {
        adapter.init(context);
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // The base context is not passed on; the adapter only receives the application.
        adapter.applicationAttachBaseContext(application);
    }

    public void applicationOnCreate(Application application) {
        adapter.applicationOnCreate(application);
    }

    /**
     * The activity calls map one-to-one onto the adapter's onCreate, onResume, onPause and
     * onDestroy.
     */
    public void activityOnCreate(Activity activity) {
        adapter.onCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        adapter.onResume(activity);
    }

    public void activityOnPause(Activity activity) {
        adapter.onPause(activity);
    }

    public void activityOnDestroy(Activity activity) {
        adapter.onDestroy(activity);
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
        adapter.event(context, eventId, params);
    }
}
