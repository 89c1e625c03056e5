/* Stand-in for the HeyTap ad SDK (an ad service, not rebuilt here): no network; loads answer ready through the
 * listener the app passes, show answers shown, and the ad closes as the user would. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

/** Fetched as it is made; it shows, then ends. */
public class SplashAd extends StandInAd {

    public SplashAd(Activity activity, String posId, final ISplashAdListener listener, SplashAdParams params) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow("");
                listener.onAdShow();
                listener.onAdDismissed();
            }
        });
    }
}
