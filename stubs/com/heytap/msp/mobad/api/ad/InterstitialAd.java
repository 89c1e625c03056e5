/* Stand-in for the HeyTap ad SDK (an ad service, not rebuilt here): no network; loads answer ready through the
 * listener the app passes, show answers shown, and the ad closes as the user would. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd extends StandInAd {

    private IInterstitialAdListener listener;

    public InterstitialAd(Activity activity, String posId) {
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onAdFailed(-1, "ad not ready");
                    return;
                }
                listener.onAdShow();
                listener.onAdClose();
            }
        });
    }
}
