/* Stand-in for the HeyTap ad SDK (an ad service, not rebuilt here): no network; loads answer ready through the
 * listener the app passes, show answers shown, and the ad closes as the user would. */
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener extends IRewardListener {
    void onAdClick(long time);
    void onAdFailed(int code, String msg);
    void onAdFailed(String msg);
    void onAdSuccess();
    void onLandingPageClose();
    void onLandingPageOpen();
    void onVideoPlayClose(long time);
    void onVideoPlayComplete();
    void onVideoPlayError(String msg);
    void onVideoPlayStart();
}
