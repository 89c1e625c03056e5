/*
 * Bridges an Android activity's callbacks to a lifecycle registry, to the activity hooks and to
 * the SDK facade. Each callback first moves the registry to the matching state where one exists,
 * and then forwards the activity. Launch and new intents are scanned for deeplink parameters,
 * which are flattened into a string map and handed to the facade.
 */
package sdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.sdk.ads.manager.AdManager;
import app.config.SplashConfig;
import adsdk.facade.core.ActivityHooks;
import adsdk.facade.core.StatReporter;
import app.net.log.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.HashMap;

/**
 * ActivityLifecycleDelegate - 處理 Activity 生命週期委派
 */
public class ActivityLifecycleDelegate {
    /**
     * Public and also returned by getLifecycle, so observers see the same states whichever way
     * they reach it.
     */
    public LifecycleRegistry registry;

    public ActivityLifecycleDelegate(LifecycleOwner owner) {
        this.registry = new LifecycleRegistry(owner);
    }

    /**
     * Only the request and result codes reach the facade; the data intent goes only to the hooks.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityHooks.onActivityResult(activity, requestCode, resultCode, data);
        SdkFacade.getInstance().onActivityResult(requestCode, resultCode);
    }

    /**
     * The registry reaches DESTROYED before the hooks run, so its observers are notified before
     * the hooks see the activity.
     */
    public void onDestroy(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        ActivityHooks.onDestroy(activity);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.log(StringDecoder.decode(new byte[] {}, 240), StringDecoder2.decode(new byte[] {}, 227));
    }

    /**
     * Marks the registry CREATED, then runs the hooks, then attaches the activity to the splash
     * configuration.
     */
    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ActivityHooks.onCreate(activity);
        StatReporter.updateLevel(4);
        SplashConfig.getInstance().attachActivity(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ActivityHooks.onNewIntent(activity, intent);
        Logger.log(StringDecoder.decode(new byte[] {}, 125), StringDecoder.decode(new byte[] {}, 0) + intent);
        // Parses the new intent right away rather than waiting for the next resume.
        handleDeeplinkIntent(intent);
    }
    
    /**
     * 處理 deeplink intent
     */
    public final void handleDeeplinkIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        
        // 檢查 intent 是否指向 splash activity
        android.content.ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return;
        }
        
        String className = componentName.getClassName();
        String splashActivityName = SplashConfig.getInstance().getSplashActivityName();
        
        // This is a substring match, so any component whose class name contains the configured
        // splash name passes.
        if (!className.contains(splashActivityName)) {
            return;
        }
        
        // 提取 intent extras
        Bundle extras = intent.getExtras();
        if (extras == null) {
            // Without extras the method returns here, so query parameters in the data URI are
            // ignored too.
            return;
        }
        
        // 將 bundle 轉換為 HashMap
        HashMap<String, String> profile = new HashMap<>();
        java.util.Set<String> keys = extras.keySet();
        for (String key : keys) {
            Logger.log(StringDecoder2.decode(new byte[] {}, 112), StringDecoder2.decode(new byte[] {}, 72) + key + StringDecoder2.decode(new byte[] {}, 219) + extras.get(key));
            Object value = extras.get(key);
            // Keys with null values are skipped, so they never appear in the map.
            if (value != null) {
                if (value instanceof String) {
                    profile.put(key, extras.getString(key));
                } else if (value instanceof Long) {
                    profile.put(key, String.valueOf(extras.getLong(key)));
                } else if (value instanceof Integer) {
                    profile.put(key, String.valueOf(extras.getInt(key)));
                } else if (value instanceof Boolean) {
                    profile.put(key, String.valueOf(extras.getBoolean(key)));
                } else {
                    // Any other type is stored through String.valueOf; a long 5 and the string "5"
                    // both end up as "5".
                    profile.put(key, String.valueOf(extras.get(key)));
                }
            }
        }
        
        // 從 intent data 中提取參數
        android.net.Uri uri = intent.getData();
        if (uri != null) {
            java.util.Set<String> queryParameterNames = uri.getQueryParameterNames();
            for (String paramName : queryParameterNames) {
                String value = uri.getQueryParameter(paramName);
                // Query parameters are written after the extras, so they override extras with the
                // same key; extra id=5 and URI ?id=7 give id "7".
                profile.put(paramName, value);
                Logger.log(StringDecoder2.decode(new byte[] {}, 60), StringDecoder.decode(new byte[] {}, 23) + paramName + StringDecoder2.decode(new byte[] {}, 52) + value);
            }
        }
        
        // 如果找到任何 deeplink 參數，交給 SdkFacade 保存
        if (profile.size() > 0) {
            SdkFacade.getInstance().setDeeplinkParams(profile);
        }
    }
    
    public Lifecycle getLifecycle() {
        return this.registry;
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ActivityHooks.onPause(activity);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        int hideAdFlag = SdkFacade.getInstance().getHideAdFlag();
        // 獲得焦點且未設置隱藏廣告時才檢查
        if (hasFocus && hideAdFlag != 1) {
            AdManager.getInstance().clearExpiredAds();
        }
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActivityHooks.onResume(activity);

        Logger.log(StringDecoder.decode(new byte[] {}, 241), StringDecoder.decode(new byte[] {}, 1));
        // The intent the activity currently holds is parsed again on every resume, so the same
        // parameters can reach the facade more than once.
        handleDeeplinkIntent(activity.getIntent());
    }

    /**
     * Lifecycle.Event has no restart event, so there is nothing to record here.
     */
    public void onRestart() {}

    /** The back key asks the player whether to leave the game. */
    public void onBackPressed() {
        SdkFacade.getInstance().openExitGame();
    }
}
