/* Stand-in for the HeyTap ad SDK (an ad service, not rebuilt here): no network; loads answer ready through the
 * listener the app passes, show answers shown, and the ad closes as the user would. */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

/** The banner shows in its view once loaded; the app closes it by destroying it. */
public class BannerAd extends StandInAd {

    private final View adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        adView = new FrameLayout(activity);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }
}
