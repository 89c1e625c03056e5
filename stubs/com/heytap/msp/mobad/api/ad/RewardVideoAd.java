/* Stand-in for the HeyTap ad SDK (an ad service, not rebuilt here): no network; loads answer ready through the
 * listener the app passes, show answers shown, and the ad closes as the user would. */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

/** The video plays to its end, rewards, and is closed. */
public class RewardVideoAd extends StandInAd {

    private final IRewardVideoAdListener listener;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdSuccess();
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
                listener.onVideoPlayStart();
                listener.onVideoPlayComplete();
                listener.onReward();
                listener.onVideoPlayClose(0);
            }
        });
    }
}
