package adsdk.facade.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import app.assets.loader.PreferenceStore;
import app.prefs.PrefStore;
import app.net.log.Logger;

/**
 * The app's running state that every part reads: the Application, the activity on top, the app's store and the
 * logging switch. The Application's start sets it up (ActivityHooks).
 */
public final class AdSdkFacade {

    /** A status that the SDK hands to the parts that wait for it. */
    public interface StatusCallback {
        void onStatus(String status, String detail);
    }

    private static final AdSdkFacade INSTANCE = new AdSdkFacade();

    private Application application;
    private Activity topActivity;
    private final List<StatusCallback> statusCallbacks = new ArrayList<>();

    private AdSdkFacade() {
    }

    public static AdSdkFacade getInstance() {
        return INSTANCE;
    }

    public static AdSdkFacade getManager() {
        return INSTANCE;
    }

    /** Called once by the Application's start: opens the store and follows the activities. */
    public void init(Application app) {
        application = app;
        topActivity = null;
        PrefStore.init(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public Activity getCurrentActivity() {
        return topActivity;
    }

    public boolean isInitialized() {
        return application != null;
    }

    public boolean isEnabled() {
        return isInitialized();
    }

    /** The id the app reports under: its package name. */
    public String getId() {
        return application.getPackageName();
    }

    /** The app's settings store. */
    public MMKV getConfig() {
        return application == null ? null : PreferenceStore.getMMKV();
    }

    /** The manifest's meta-data, as the debug panel shows it. */
    public Bundle getConfigInfo() {
        try {
            return application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The application's info, as the debug panel shows it. */
    public String getSplashInfo() {
        return application.getApplicationInfo().toString();
    }

    public void setLoggingEnabled(boolean enabled) {
        Logger.getInstance().setEnabled(enabled);
    }

    public void addStatusCallback(StatusCallback callback) {
        statusCallbacks.add(callback);
    }
}
