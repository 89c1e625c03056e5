/*
 * Shows a splash ad through the ad SDK and turns its callbacks into lifecycle events for the
 * requesting AdInfo. showAd saves the window's display-cutout mode, switches it to short-edges and
 * calls loadAd. loadAd builds a bottom banner with the app's label, version and icon, starts a
 * 9-second fallback timer, and creates either a SplashAd or a LandSplashAd depending on the
 * configured display mode. Each SDK callback either notifies the AdInfo's listener or, when the
 * listener id is -1, posts a static event keyed by posId. release ends a session once: it cancels
 * the timer, reports the close, destroys the ad and restores the saved cutout mode.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.yh.jjsdzz.nearme.gamecenter.R;

import app.ad.mobad.report.AdEventReporter;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.decode.TextDecoder;
import app.ads.manager.ViewEventCallback;
import app.ads.manager.AdManager2;
import app.sdk.ads.manager.AdInfo;
import app.config.SplashConfig;
import app.net.log.Logger;

public class SplashAdController implements ISplashAdListener {

    /**
     * Only one of these two is created per load, chosen by the display mode; release nulls both so
     * the next load builds a fresh ad object.
     */
    private SplashAd splashAd = null;
    private LandSplashAd landSplashAd = null;

    private String appName = "";
    private String versionName = "";
    private String posId;

    private AdInfo adConfig = null;
    /**
     * Set by onAdClick and onAdDismissed; while it is true, onResume releases the ad, so a session
     * that left the app through a click is closed when the user returns.
     */
    private boolean clicked = false;
    /**
     * True from loadAd until the ad shows or is dismissed. The timer reports failure only while
     * this is still true, and release sends the completed event only once it is false.
     */
    private boolean firstLoad = true;
    /**
     * The cutout mode the window had before showAd changed it; release writes it back. It is only
     * set and read on API 28 and above.
     */
    private int savedCutoutMode;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this controller,
     * and the timeout runs on that looper.
     */
    private Handler handler = new Handler();
    private Runnable timeoutRunnable;
    //防止onAdFailed与timeoutRunnable重复回执
    private boolean finished;

    @Override
    public void onAdShow() {

    }

    /**
     * Runs at most once per session because finished is reset only in loadAd; later calls from
     * onResume, the timer or a failure return at once.
     */
    private void release() {
        if (this.finished) {
            return;
        }

        this.finished = true;
        if (null != handler && null != timeoutRunnable) {
            handler.removeCallbacks(timeoutRunnable);
        }
        // 通知开屏广告被关闭
        if (null != landSplashAd || null != splashAd) {
            // 没有监听时改为静态事件上报
            if (adConfig.getListenerId() != -1) {
                // A failure or timeout before the ad showed leaves firstLoad true, so the listener
                // gets closed without completed.
                if (!firstLoad) {
                    adConfig.notifyCompleted();
                }
                adConfig.notifyClosed();
            } else {
                AdInfo.postEvent(StringDecoder.decode(new byte[]{}, 145), AdInfo.Event.CLOSED, posId);
            }
        }
        if (null != landSplashAd) {
            // Exceptions from destroyAd are swallowed so that a failing ad object does not stop
            // the other cleanup or the cutout restore.
            try {
                landSplashAd.destroyAd();
            } catch (Exception e) {
            }
            landSplashAd = null;
        }
        if (null != splashAd) {
            try {
                splashAd.destroyAd();
            } catch (Exception e) {
            }
            splashAd = null;
        }
        // This reads the current activity from AdManager2, which is not necessarily the activity
        // showAd changed if the foreground activity switched in between.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Activity activity = AdManager2.getInstance().getCurrentActivity();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = savedCutoutMode;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onAdDismissed() {
        Logger.log(StringDecoder.decode(new byte[]{}, 0x39), TextDecoder.decode(new byte[]{}, 0x56));
        AdEventReporter.report(AdManager2.getInstance().getApplication(), TextDecoder.decode(new byte[]{}, 0x76), adConfig);

        // 未点击时直接释放，点击过则等 onResume 释放
        if (!clicked) {
            firstLoad = false;
            release();
        }

        // After a dismissal without a click, release has already run and finished makes a later
        // onResume a no-op. After a click, release is left to onResume.
        clicked = true;
    }

    @Override
    public void onAdClick() {
        Logger.log(TextDecoder.decode(new byte[]{}, 0x4c), StringDecoder.decode(new byte[]{}, 0xe8));
        AdEventReporter.report(AdManager2.getInstance().getApplication(), TextDecoder.decode(new byte[]{}, 0xc5), adConfig);

        // A click only reports the event; cleanup waits for the dismissal or for onResume.
        if (adConfig.getListenerId() != -1) {
            adConfig.notifyClicked();
        } else {
            AdInfo.postEvent(TextDecoder.decode(new byte[]{}, 0x30), AdInfo.Event.CLICKED, posId);
        }

        clicked = true;
    }

    /**
     * This overload does nothing; only the code-and-message variant reports the failure and
     * releases.
     */
    @Override
    public void onAdFailed(String msg) {

    }

    @Override
    public void onAdFailed(int code, String msg) {
        String logMsg = StringDecoder.decode(new byte[]{}, 0x3f) + code + TextDecoder.decode(new byte[]{}, 0x04) + msg;
        Logger.log(StringDecoder.decode(new byte[]{}, 0xf6), logMsg);
        AdEventReporter.report(AdManager2.getInstance().getApplication(), TextDecoder.decode(new byte[]{}, 0x7a), adConfig);

        if (adConfig.getListenerId() != -1) {
            adConfig.notifyFailed(String.valueOf(code), msg);
        } else {
            AdInfo.postEvent(StringDecoder.decode(new byte[]{}, 0xda), AdInfo.Event.FAILED, posId);
        }

        // Releasing here also removes the pending timeout, so the failure is not reported a second
        // time.
        release();
    }

    @Override
    public void onAdShow(String extra) {
        String logMsg = StringDecoder.decode(new byte[]{}, 0x93) + extra;
        Logger.log(TextDecoder.decode(new byte[]{}, 0x22), logMsg);
        AdEventReporter.report(AdManager2.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 0x4f), adConfig);

        // Clearing firstLoad stops the timer from reporting failure, even though the timer stays
        // posted until release removes it.
        firstLoad = false;
        if (adConfig.getListenerId() != -1) {
            // Loaded and shown are both sent at show time, with loaded first.
            adConfig.notifyLoaded();
            adConfig.notifyShown();
        } else {
            AdInfo.postEvent(TextDecoder.decode(new byte[]{}, 0x35), AdInfo.Event.LOADED, posId);
            AdInfo.postEvent(StringDecoder.decode(new byte[]{}, 0xea), AdInfo.Event.SHOWN, posId);
        }
    }

    private void loadAd(Activity context, AdInfo config) {
        adConfig = config;
        // appName and versionName persist across loads and are read from the package only while
        // they are empty.
        View view = LayoutInflater.from(context).inflate(R.layout.rej, null);
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            //app的名字
            int resId = pi.applicationInfo.labelRes;
            if(TextUtils.isEmpty(appName)) {
                appName = context.getResources().getString(resId);
            }

            if(TextUtils.isEmpty(versionName)) {
                versionName = pi.versionName;
            }

            TextView appNameView = view.findViewById(R.id.byi);
            TextView versionNameView = view.findViewById(R.id.y64);
            ImageView iconView = view.findViewById(R.id.dg);
            appNameView.setText(appName);
            versionNameView.setText(versionName);
            // icon
            iconView.setImageDrawable(pi.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The SDK gets a 3000 ms fetch timeout. The 9000 ms timer below is a separate backstop:
        // for example, if no show or dismissal arrives within 9 s, it reports failure and
        // releases.
        SplashAdParams splashAdParams = new SplashAdParams.Builder()
                .setFetchTimeout(3000L)
                .setBottomArea(view)
                .build();

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (firstLoad) {
                    Logger.log(TextDecoder.decode(new byte[]{}, 0xdb), StringDecoder.decode(new byte[]{}, 0x20));

                    if (adConfig.getListenerId() != -1) {
                        adConfig.notifyFailed(TextDecoder.decode(new byte[]{}, 0x07), StringDecoder.decode(new byte[]{}, 0x91));
                    } else {
                        AdInfo.postEvent(StringDecoder.decode(new byte[]{}, 0xe0), AdInfo.Event.FAILED, posId);
                    }

                    release();
                }
            }
        };
        // Both flags are reset before the timer is posted so that the previous session's release
        // does not block this one.
        finished = false;
        firstLoad = true;
        handler.postDelayed(timeoutRunnable, 9000L);
        AdEventReporter.report(AdManager2.getInstance().getApplication(), TextDecoder.decode(new byte[]{}, 0x84), config);
        // Display mode 1 selects SplashAd, and any other value selects LandSplashAd. An existing
        // ad object is kept rather than rebuilt.
        if (SplashConfig.getInstance().getDisplayMode() == 1) {
            if (null == splashAd) {
                splashAd = new SplashAd(context, config.getPosId(), this, splashAdParams);
            }
        } else {
            if (null == landSplashAd) {
                landSplashAd = new LandSplashAd(context, config.getPosId(), this, splashAdParams);
            }
        }
    }

    /**
     * clicked is reset for the new session. The activity comes from the callback, or from
     * AdManager2's fallback when there is no callback. A null config skips loading and only calls
     * release.
     */
    public void showAd(AdInfo config, ViewEventCallback callback) {
        clicked = false;

        if (config != null) {

            Activity activity = null;
            if (callback != null) {
                activity = callback.getActivity();
            } else {
                activity = AdManager2.getInstance().getFallbackActivity();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                savedCutoutMode = lp.layoutInDisplayCutoutMode;
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            }

            posId = config.getPosId();
            AdManager2.getInstance().recordRequest(StringDecoder.decode(new byte[]{}, 0x1e));
            loadAd(activity, config);
        } else {
            release();
        }
    }

    /**
     * The host has to call this on resume; it acts only after a click or dismissal has set
     * clicked.
     */
    public void onResume() {
        if (clicked) {
            release();
        }
    }

}
