package app.ad.mobad.report;

import android.content.Context;

import app.net.log.Logger;
import app.sdk.ads.manager.AdInfo;
import app.sdk.core.remote.config.AdData;

/**
 * Reports each step of an ad (load, ready, show, click, close, failure) with the ad it is about, and sends the step to
 * the game's server (AdData).
 */
public final class AdEventReporter {

    private static final String TAG = "AdEventReporter";

    private AdEventReporter() {
    }

    public static void report(Context context, String event, AdInfo info) {
        Logger.i(TAG, event + " " + info);
        AdData.reportEvent(event);
    }

    public static void reportClick(AdInfo info) {
        report(null, "click", info);
    }

    public static void reportClose(Context context) {
        Logger.i(TAG, "close " + context);
    }
}
