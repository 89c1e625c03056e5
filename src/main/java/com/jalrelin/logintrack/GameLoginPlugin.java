/*
 * Tracks a player's login and age through the game-centre SDK, stores compliance and feature flags
 * in PreferenceStore, and reports the results as EventTracker events. attachBaseContext clears the
 * stored flags in the main process and installs an activity lifecycle hook, and onCreate marks the
 * plugin ready and starts a heartbeat. When a newly created activity's task top matches the splash
 * config value, a delayed doTrackLoginSuccess runs. That call chains token and ssoid, then
 * verified info, then age-based compliance values and events, and ends by notifying the optional
 * ChangeListener. The public static fields hold the login state these static callbacks share.
 */
package com.jalrelin.logintrack;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.plugin.base.ChannelPlugin;
import analytics.events.EventTracker;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import app.net.log.Logger;
import app.assets.loader.ProcessUtils;
import app.assets.loader.PreferenceStore;
import app.callback2.ChangeListener;
import app.config.SplashConfig;
import app.config4.ConfigHolder;
import app.config4.TextHolder;
import app.net.task.ExecutorManager;
import app.gametime.AppConstants;
import app.gametime.GameTimeManager;
import app.gametime.HeartbeatTask;
import adsdk.facade.core.AdSdkFacade;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plugin whose state is static, so results from the SDK's anonymous callbacks land in the same
 * fields whichever instance started them.
 */
public class GameLoginPlugin extends ChannelPlugin {

    /**
     * Gate for doTrackLoginSuccess; only onCreate sets it, so a login check before onCreate
     * returns without calling the SDK or the listener.
     */
    public static boolean sOpInit = false;
    /**
     * Set true when the token and ssoid request succeeds; nothing in this class sets it back to
     * false.
     */
    public static boolean sLogined = false;
    /**
     * Set true on any verified-info success, even when the body is empty or is not a number.
     */
    public static boolean sRealName = false;
    private static String TAG = StringDecoder2.decode(new byte[]{}, 205);
    /** Runs the heartbeat that reports the game centre's newly enabled features. */
    private static final ScheduledExecutorService HEARTBEAT = Executors.newSingleThreadScheduledExecutor();
    /**
     * Stays empty until recolveSsoid parses it, and keeps its previous value if that parse fails.
     */
    public static String sUserSsoid = "";
    /**
     * -1 means the age is unknown; it changes only when the verified-info body parses as an
     * integer.
     */
    public static int sUserAge = -1;

    /**
     * Same check with no listener to notify.
     */
    public static void doTrackLoginSuccess() {
        doTrackLoginSuccess(null);
    }

    /**
     * The listener gets exactly one onChanged call per SDK round trip, unless sOpInit is false, in
     * which case it gets none.
     */
    public static void doTrackLoginSuccess(final ChangeListener callback) {
        if (!sOpInit) {
            return;
        }
        Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 163) + System.currentTimeMillis());
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {

            @Override
            public void onSuccess(String result) {
                // the result carries the login token, so it is not written to the log
                Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 44));
                // The success event is sent before the ssoid is parsed, so it is reported even if
                // the result is not valid JSON.
                trackLoginResult(StringDecoder2.decode(new byte[]{}, 215));
                sLogined = true;
                // The ssoid is stored before verified info is requested, so it is already set when
                // the age events go out.
                recolveSsoid(result);
                doTrackUserInfo(callback);
            }

            @Override
            public void onFailure(String msg, int code) {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 36) + msg + StringDecoder.decode(new byte[]{}, 27) + code);
                // On failure the chain stops here, and the listener gets (false, -1, false)
                // without any verified-info request.
                trackLoginResult(StringDecoder2.decode(new byte[]{}, 229));
                if (null != callback) {
                    callback.onChanged(false, -1, false);
                }
            }
        });
    }

    /**
     * Reads the verified-info body as the age in decimal. The listener's arguments are: login
     * succeeded, the age or -1, and whether verified info succeeded.
     */
    private static void doTrackUserInfo(final ChangeListener callback) {
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String msg) {
                sRealName = true;
                // An empty body skips compliance and events, and reports whatever sUserAge already
                // holds, which may be -1 or an age from an earlier call.
                if (TextUtils.isEmpty(msg)) {
                    Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 20));
                    if (null != callback) {
                        callback.onChanged(true, sUserAge, true);
                    }
                    return;
                }
                try {
                    // For example "16" stores 16, marks the minor branch and sends no adult event.
                    // "abc" throws NumberFormatException, which is caught, and sUserAge keeps its
                    // old value.
                    int age = Integer.parseInt(msg);
                    sUserAge = age;
                    Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 197) + age);
                    processCompliance(age);
                    trackLoginSuccess(age);
                    trackUserInfo(age);
                } catch (Exception e) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 79) + e.getMessage());
                }
                // Reached both after a parsed age and after a caught exception, so the listener is
                // always told verified info succeeded.
                if (null != callback) {
                    callback.onChanged(true, sUserAge, true);
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 88) + msg + StringDecoder.decode(new byte[]{}, 107) + code);
                if (null != callback) {
                    // A verified-info failure still reports a successful login, but with age -1.
                    callback.onChanged(true, -1, false);
                }
            }
        });
    }

    // stores different values for minors, adults and an unknown age
    private static void processCompliance(int age) {
        // Ages 1 to 17 take the minor branch and 18 and up the adult branch. Zero or negative
        // ages, such as 0 or -5, fall to the third branch.
        if (age > 0 && age < 18) {
            Logger.info(TAG, StringDecoder.decode(new byte[]{}, 214));
            PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 149));
            PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 210));
        } else if (age >= 18) {
            Logger.info(TAG, StringDecoder.decode(new byte[]{}, 86));
            PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 163));
            PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 238));
        } else {
            Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 179));
            PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 60));
            PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 206));
        }
    }


    /**
     * Waits 10000 ms on ExecutorManager and then starts a login check with no listener. Each call
     * schedules a separate check.
     */
    private void processEnterGame() {
        ExecutorManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, StringDecoder.decode(new byte[]{}, 183));
                doTrackLoginSuccess();
            }
        }, 10000);
    }

    /**
     * getString throws JSONException when the field is missing. That exception is caught, so
     * sUserSsoid and ConfigHolder then stay as they were.
     */
    private static void recolveSsoid(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            sUserSsoid = jsonObject.getString(StringDecoder2.decode(new byte[]{}, 125));
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 187) + sUserSsoid);
            TextHolder holder = new TextHolder();
            holder.setValue(sUserSsoid);
            // A new TextHolder is attached on every successful parse.
            ConfigHolder.getInstance().attach(holder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the six feature flags and two stored strings; attachBaseContext runs it only in the
     * main process.
     */
    private void resetValue() {
        PreferenceStore.putBoolean(AppConstants.K_RN_H_S, false);
        PreferenceStore.putBoolean(AppConstants.K_AI_H_S, false);
        PreferenceStore.putBoolean(AppConstants.K_MM_T_O, false);
        PreferenceStore.putBoolean(AppConstants.K_CB_H_S, false);
        PreferenceStore.putBoolean(AppConstants.K_VER_H_S, false);
        PreferenceStore.putBoolean(AppConstants.K_LN_H_S, false);
        PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 85));
        PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 245));
    }

    /**
     * Maps the activity name to flags; an unmatched or null value changes nothing, because each
     * constant is the receiver of equals. The LN and VER names set only their boolean.
     */
    private void setValueAndProcessTrack(final String value) {
        if (AppConstants.A_RNAME_V.equals(value)) {
            PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 200));
            PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 138));
            PreferenceStore.putBoolean(AppConstants.K_RN_H_S, true);
        } else if (AppConstants.A_LIM_V.equals(value)) {
            PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 186));
            PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 232));
            PreferenceStore.putBoolean(AppConstants.K_AI_H_S, true);
        } else if (AppConstants.A_CB_V.equals(value)) {
            PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 200));
            PreferenceStore.putString(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 17));
            PreferenceStore.putBoolean(AppConstants.K_CB_H_S, true);
        } else if (AppConstants.A_LN_V.equals(value)) {
            PreferenceStore.putBoolean(AppConstants.K_LN_H_S, true);
        } else if (AppConstants.A_VER_V.equals(value)) {
            PreferenceStore.putBoolean(AppConstants.K_VER_H_S, true);
        }
    }

    @Override
    public int getPayType() {
        return 104;
    }

    @Override
    public void onCreate(Application app) {
        GameTimeManager.closeAndroidPDialog();
        onInitFinish();
        // the game-centre SDK here needs no start of its own, so it is ready once the plugin is
        sOpInit = true;
        // checks once a second for the features the game centre enabled; the task stops itself
        HeartbeatTask heartbeat = new HeartbeatTask();
        // The task gets its own future so it can cancel the repeat; the first run is one second
        // after onCreate.
        heartbeat.setScheduledFuture(HEARTBEAT.scheduleAtFixedRate(heartbeat, 1, 1, TimeUnit.SECONDS));
    }

    @Override
    public void attachBaseContext(Application context, Context base) {
        // Only the main process resets the flags, but every process registers the lifecycle hook
        // below.
        boolean isMainProcess = ProcessUtils.isMainProcess(base);
        if (isMainProcess) {
            Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 130));
            resetValue();
        }
        // Application.registerActivityLifecycleCallbacks exists from API 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // The list stays null below API 21, or when no ActivityManager is returned,
                    // which leads to the early return below.
                    List<ActivityManager.AppTask> list = null;
                    ActivityManager manager = (ActivityManager) activity.getSystemService(StringDecoder2.decode(new byte[]{}, 64));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && manager != null) {
                        list = manager.getAppTasks();
                    }
                    // With no tasks visible, the flag is written false and no name matching
                    // happens.
                    if (list == null || list.size() == 0) {
                        Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 20));
                        PreferenceStore.putBoolean(StringDecoder.decode(new byte[]{}, 104), false);
                        return;
                    }
                    // Declared outside the loop, so its value carries over between tasks.
                    String className = "";
                    for (ActivityManager.AppTask appTask : list) {
                        // below API 23 the class name of the previous task is reused
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On API 23 and up, tasks without info or without a top activity are
                            // skipped.
                            if (appTask.getTaskInfo() == null || appTask.getTaskInfo().topActivity == null) {
                                continue;
                            }
                            className = appTask.getTaskInfo().topActivity.getClassName();
                        }
                        Logger.warn(TAG, StringDecoder2.decode(new byte[]{}, 106) + className);
                        // Compares against the value SplashConfig returns from getIconUrl. Each
                        // matching task sets K_GO_H_S and schedules its own delayed login check.
                        if (className.equals(SplashConfig.getInstance().getIconUrl())) {
                            Logger.info(TAG, StringDecoder.decode(new byte[]{}, 64));
                            PreferenceStore.putBoolean(AppConstants.K_GO_H_S, true);
                            processEnterGame();
                        }
                        // For this name, the activity name read from the bundle and intent decides
                        // which feature flag setValueAndProcessTrack sets.
                        if (AppConstants.A_PR_V.equals(className)) {
                            Intent intent = activity.getIntent();
                            String value = GameTimeManager.getOppoPluginActivityName(bundle, intent);
                            Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 27) + value);
                            setValueAndProcessTrack(value);
                        }
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /**
     * Only ages of 18 and up produce this event.
     */
    private static void trackLoginSuccess(int age) {
        if (age >= 18) {
            Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 111));
            EventTracker.getInstance().event(AdSdkFacade.getManager().getId(), StringDecoder.decode(new byte[]{}, 133));
        }
    }

    /**
     * Sends a single-parameter event carrying the success or failure value passed in.
     */
    private static void trackLoginResult(String value) {
        Logger.info(TAG, StringDecoder.decode(new byte[]{}, 102));
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 5), value);
        EventTracker.getInstance().event(
                AdSdkFacade.getManager().getId(),
                StringDecoder.decode(new byte[]{}, 130),
                params
        );
    }

    /**
     * Reads two stored strings, falling back to defaults when they are absent. The age parameter
     * is added only when age is positive, so a parsed 0 or negative age is sent without it.
     */
    private static void trackUserInfo(int age) {
        String orderId = PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 175));
        String bizCode = PreferenceStore.getString(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 189));
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, 225), bizCode);
        params.put(StringDecoder2.decode(new byte[]{}, 175), orderId);
        params.put(StringDecoder.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 254));
        if (age > 0) {
            params.put(StringDecoder.decode(new byte[]{}, 203), String.valueOf(age));
        }
        Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 248));
        EventTracker.getInstance().event(AdSdkFacade.getManager().getId(),
                StringDecoder.decode(new byte[]{}, 10), params);
    }
}
