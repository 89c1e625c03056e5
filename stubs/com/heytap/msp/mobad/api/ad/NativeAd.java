/* Stand-in for the HeyTap ad SDK (an ad service, not rebuilt here): no network; loads answer ready through the
 * listener the app passes, show answers shown, and the ad closes as the user would. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.params.INativeAdData;

import java.util.Collections;

public class NativeAd extends StandInAd {

    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdSuccess(Collections.<INativeAdData>singletonList(new NativeAdData()));
            }
        });
    }
}
