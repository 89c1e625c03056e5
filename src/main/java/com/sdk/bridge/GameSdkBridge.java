/*
 * Gives native game code static entry points to start payments, query and drive PayManager, and
 * exchange login and pay results. Payment requests built from fields, JSON or a map all end in
 * submitPayment, which notifies exitCallback and then passes a ConfigParams to processPayOrder.
 * initCallbacks registers a channel listener and a certification callback. These forward results
 * to native methods first and then to authCallback. Both callbacks are shared static fields set by
 * their setters; either may be null and is checked before each use.
 */
package com.sdk.bridge;

import android.widget.Toast;

import com.login.auth.LoginResult;

import org.json.JSONException;

import adsdk.facade.core.AdSdkFacade;
import app.assets.loader.EventReporter;
import app.assets.loader.MainThread;
import app.dialog.ConfigParams;
import app.dialog.PayManager;
import app.dialog.SimOperatorDetector;

import app.common.text.codec.strings.StringDecoder;

import java.util.HashMap;

/**
 * Static bridge between the native game code and the pay/channel SDK.
 */
public class GameSdkBridge {

    /**
     * Is notified of each submitted order before processing, and receives onFail from
     * notifyFailure.
     */
    public static PayManager.PayResultListener exitCallback;
    /**
     * Receives login and pay results after the native side has been told of them.
     */
    public static PayManager.ChannelListener authCallback;

    public static void submitPayment(HashMap<String, String> info) {
        ConfigParams params = new ConfigParams(info);
        // Called before the order reaches PayManager, so this listener sees the order even if
        // processing later throws.
        if (exitCallback != null) {
            exitCallback.onResult(params);
        }

        PayManager.obtain().processPayOrder(params);
    }

    /**
     * Builds the params and converts them to a map so that this path shares submitPayment with the
     * others. Note that payType is stored through setCount.
     */
    public static void startPay(int limit, int level, int payType, String tag, String label) {
        ConfigParams params = new ConfigParams();
        params.setLimit(limit);
        params.setLevel(level);
        params.setCount(payType);
        params.setTag(tag);
        params.setLabel(label);
        submitPayment(ConfigParams.toMap(params));
    }

    /**
     * Only a JSONException is caught. Malformed JSON is reported through notifyFailure and the
     * order is never submitted.
     */
    public static void payByJson(String paramJSON) {
        try {
            submitPayment(EventReporter.parseMap(paramJSON));
        } catch (JSONException e) {
            notifyFailure();
        }
    }

    public static void setAdPosition(int position) {
        PayManager.obtain().setDefaultPayType(position);
    }

    public static void preloadAd() {
        PayManager.obtain().dismissLoading();
    }

    public static void openMoreGame() {
        PayManager.obtain().openMoreGame();
    }

    public static boolean isExitGame() {
        return PayManager.obtain().isExitGame();
    }

    public static void exitGame() {
        PayManager.obtain().openExitGame();
    }

    public static void setPayType(int type) {
        PayManager.obtain().setRequestedPayType(type);
    }

    /**
     * Posted to the main thread because Android toasts must be shown from a Looper thread. content
     * is final so the runnable can capture it.
     */
    public static void showToast(final String content) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AdSdkFacade.getManager().getContext(), content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int getMarketType() {
        return PayManager.obtain().getMarketType();
    }

    public static boolean openMarket(String packageName) {
        return PayManager.obtain().openMarket(packageName);
    }

    public static boolean openAppraise() {
        return PayManager.obtain().openAppraise();
    }

    public static void setAuthCallback(PayManager.ChannelListener authCallback) {
        GameSdkBridge.authCallback = authCallback;
    }

    // Implemented in the native library.
    public static native void VSoxMQXJEy();

    public static native void FzNTwj(HashMap<String, String> info);

    public static native void QQDCut(HashMap<String, String> info);

    public static native void FevLuPd(int type, String info);

    public static native void TAKeetRPPABUbJokI(int isOpen,
                                              int screenOrientation,
                                              int payType,
                                              String thirdRegionCode,
                                              String thirdChanelCode);

    public static native void hysTVu(String paramJSON);


    public static int getDefaultPayType2() {
        return PayManager.obtain().getDefaultPayType();
    }

    public static boolean isMoreGame2() {
        return PayManager.obtain().isMoreGame();
    }

    public static void setExitCallback(PayManager.PayResultListener exitCallback) {
        GameSdkBridge.exitCallback = exitCallback;
    }

    /**
     * Returns without registering anything when the facade has no application, so it must be
     * called after the application is set.
     */
    public static void initCallbacks() {
        if (AdSdkFacade.getManager().getApplication() == null) {
            return;
        }

        PayManager.obtain().setChannelListener(new PayManager.ChannelListener() {
            @Override
            public void onLogin(LoginResult result) {
                String openId = result.getOpenId();
                // The native side is told only when an open id exists, but authCallback hears
                // about every login.
                if (openId != null) {
                    FevLuPd(result.getType(), openId);
                }
                if (authCallback != null) {
                    authCallback.onLogin(result);
                }
            }

            @Override
            public void onPay(ConfigParams params) {
                // The native side receives the pay result as a map before authCallback does.
                QQDCut(ConfigParams.toMap(params));

                if (authCallback != null) {
                    authCallback.onPay(params);
                }
            }
        });
        PayManager.obtain().setCertificationCallback(new Runnable() {
            @Override
            public void run() {
                VSoxMQXJEy();
            }
        });
    }

    // Splits the encoded order string into nine fields and reports them; malformed input is ignored.
    public static void parsePaymentResult(String val) {
        // Null values and strings of nine characters or fewer are ignored before any splitting.
        if (val == null || val.length() <= 9) {
            return;
        }

        // A limit of -1 keeps trailing empty strings, so a value that ends in the separator still
        // keeps its final empty field.
        String[] vals = val.split(StringDecoder.decode(new byte[]{47}, 81), -1);
        // Fields beyond the ninth are ignored.
        if (vals.length < 9) {
            return;
        }

        try {
            // Fields 2, 6 and 7 must parse as integers. A value such as "abc" in any of them
            // throws NumberFormatException, and the order is dropped silently, as it is for any
            // exception from reporting.
            submitOrder(vals[0],
                    vals[1],
                    Integer.parseInt(vals[2]),
                    vals[3],
                    vals[4],
                    vals[5],
                    Integer.parseInt(vals[6]),
                    Integer.parseInt(vals[7]),
                    vals[8]);
        } catch (Exception e) {
            return;
        }
    }

    public static void submitOrder(String parama, String paramb, int paramc, String paramd, String parame, String paramf, int paramg, int paramh, String parami) {
        PayManager.obtain().reportPayEvent(parama, paramb, paramc, paramd, parame, paramf, paramg, paramh, parami);
    }

    public static int getVersionCode() {
        // Returns the SIM type detected from the application context.
        return SimOperatorDetector.detectSimType(AdSdkFacade.getManager().getApplication());
    }

    /**
     * Fails both listeners: exitCallback through onFail, and authCallback through onPay with
     * status -1 on an otherwise default ConfigParams.
     */
    public static void notifyFailure() {
        if (exitCallback != null) {
            exitCallback.onFail();
        }
        if (authCallback != null) {
            ConfigParams params = new ConfigParams();
            params.setStatus(-1);
            authCallback.onPay(params);
        }
    }


    public static void openUserCenter() {
        PayManager.obtain().showLoadingDialog();
    }

    /**
     * Only schedules mapPayType with the given value on the main thread and returns before it
     * runs.
     */
    public static void runOnMainThread(final int orientation) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                PayManager.obtain().mapPayType(orientation);
            }
        });
    }

    /**
     * Only a true argument changes state, setting the privilege status to 1. A false argument
     * leaves the current status untouched.
     */
    public static void requestPayIfEnabled(boolean requestPayIfEnabled) {
        if (requestPayIfEnabled) {
            PayManager.obtain().setPrivilegeStatus(1);
        }
    }
}
