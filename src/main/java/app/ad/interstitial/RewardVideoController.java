/*
 * Loads rewarded video ads into a cache keyed by ad id, plays a cached one, and turns the SDK's
 * playback callbacks into calls on the AdInfo that asked for it. loadAd creates and caches a
 * RewardVideoAd whose listener reports and forwards each event. showAd must follow a load for the
 * same id: it resets the per-show flags, saves the music stream volume and schedules a 2-second
 * fallback onShow. closeAd then uses the videoCompleted and rewardGranted flags to choose between
 * reward completion and show error, and destroys the cached ad. The flags, currentAd and
 * timeoutTask are shared by every listener, so one show is tracked at a time.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.media.AudioManager;
import android.util.SparseArray;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import app.ad.mobad.report.AdEventReporter;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import adsdk.facade.core.AdSdkFacade;
import app.assets.loader.MainThread;
import app.net.log.Logger;
import app.sdk.ad.AdSessionState;
import app.ads.manager.AdManager2;
import app.ads.manager.ViewEventCallback;
import app.sdk.ads.manager.AdInfo;

/**
 * 激励视频广告控制器：加载缓存、播放、关闭
 */
public class RewardVideoController {

    /**
     * Loaded ads keyed by AdInfo ad id; put replaces any ad already stored under the same id.
     */
    private SparseArray<RewardVideoAd> adCache = new SparseArray<>();
    /**
     * Ad now being shown; onAdFailed compares its id with the failing ad to choose between closing
     * and a load error, and closeAd clears it.
     */
    private AdInfo currentAd;
    private boolean videoCompleted = false;
    private boolean rewardGranted = false;
    /**
     * Set by the first closeAd of a show so later close callbacks or retryClose return at once;
     * showAd resets it.
     */
    private boolean finished = false;
    /**
     * True from onLandingPageOpen until the next closeAd; onLandingPageClose and retryClose only
     * close while it is set.
     */
    private boolean landingPageOpen;
    /**
     * Music stream volume read in showAd and written back on landing page open, video complete and
     * video close.
     */
    private int savedVolume = 0;

    public AudioManager audioManager;
    /**
     * Fallback that reports onShow when no play-start callback arrives; cleared by
     * onVideoPlayStart or by closeAd without a reward.
     */
    private Runnable timeoutTask;

    public void loadAd(final AdInfo info) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 125), StringDecoder2.decode(new byte[]{}, 171));
        Activity activity = AdManager2.getInstance().getTopActivity();
        // Without a top activity the load fails at once and nothing is cached.
        if (activity == null) {
            info.onLoadError(StringDecoder2.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 226), "", "");
            return;
        }
        AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 136), info);
        // The callbacks capture this call's info but read and write the controller's shared
        // per-show flags.
        RewardVideoAd ad = new RewardVideoAd(activity, info.getPositionId(), new IRewardVideoAdListener() {
            public void onReward(Object... objects) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 157));
                // rewardGranted alone is enough for closeAd to report onRewardComplete, even if
                // the video never completes.
                rewardGranted = true;
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 159), info);
                info.onReward();
            }

            public void onLandingPageOpen() {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 89));
                landingPageOpen = true;
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder2.decode(new byte[]{}, 252), info);
                info.onReward();
                if (audioManager != null)
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            }

            public void onLandingPageClose() {
                Logger.debug(StringDecoder.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 191) + videoCompleted + StringDecoder.decode(new byte[]{}, 81) + rewardGranted);
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder2.decode(new byte[]{}, 107), info);
                // Closes only if a landing page was opened in this show; after closeAd the flag is
                // false, so a repeated call does nothing.
                if (landingPageOpen) {
                    closeAd(info);
                }
            }

            public void onVideoPlayError(String msg) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 237), StringDecoder2.decode(new byte[]{}, 197) + msg);
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 70), info);
                info.onShowError(StringDecoder.decode(new byte[]{}, 22), msg, "", msg);
            }

            public void onVideoPlayStart() {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 55));
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 207), info);
                // Removing the fallback here stops onShow from being reported twice, once by this
                // callback and once by the 2-second timer.
                if (timeoutTask != null) {
                    MainThread.getMainHandler().removeCallbacks(timeoutTask);
                    timeoutTask = null;
                }
                info.onShow();
            }

            public void onVideoPlayClose(long time) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 202),
                        StringDecoder2.decode(new byte[]{}, 199) + info.getAdId() + StringDecoder2.decode(new byte[]{}, 56) + videoCompleted + StringDecoder2.decode(new byte[]{}, 184) + rewardGranted);
                if (audioManager != null)
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 95), info);
                if (info != null) {
                    closeAd(info);
                }
            }

            public void onVideoPlayComplete() {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 67) + videoCompleted + StringDecoder.decode(new byte[]{}, 87) + rewardGranted);
                // Set before any close so a later onVideoPlayClose takes the onRewardComplete
                // branch in closeAd.
                videoCompleted = true;
                if (audioManager != null)
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 72), info);
            }

            public void onAdClick(long time) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 43));
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder2.decode(new byte[]{}, 140), info);
                if (info != null) {
                    info.onClick();
                }
            }

            public void onAdSuccess() {
                Logger.debug(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 102));
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 84), info);
                info.onLoaded();
                info.onReady();
            }

            public void onAdFailed(String errorMsg) {
            }

            public void onAdFailed(int code, String msg) {
                Logger.error(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 230) + info.getAdId() + StringDecoder.decode(new byte[]{}, 157) + msg + StringDecoder.decode(new byte[]{}, 146) + code);
                // A failure of the ad on screen is handled as a close, which gives onShowError
                // unless a reward was already earned; any other failure is a load error and the
                // cached ad is destroyed.
                if (currentAd != null && info.getAdId() == currentAd.getAdId()) {
                    AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 138), info);
                    closeAd(currentAd);
                } else {
                    AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 12), info);
                    info.onLoadError(StringDecoder.decode(new byte[]{}, 188), "", String.valueOf(code), msg);
                    destroyAd(info);
                }
            }
        });
        // The SDK is given a 3000 ms fetch timeout.
        RewardVideoAdParams params = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
        ad.loadAd(params);
        // Cached as soon as loading starts, not on success, so showAd can find it by id and
        // destroyAd can remove it after a failure.
        adCache.put(info.getAdId(), ad);
    }

    public void showAd(final AdInfo info, ViewEventCallback callback) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 172) + info.getAdId());
        // Reset first so flags left by an earlier show cannot sway closeAd's choice.
        finished = false;
        rewardGranted = false;
        videoCompleted = false;
        currentAd = info;
        landingPageOpen = false;
        audioManager = (AudioManager) callback.getActivity().getSystemService(StringDecoder.decode(new byte[]{}, 184));
        // The volume captured at show start is the one every listener restores.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        RewardVideoAd ad = adCache.get(info.getAdId());
        // A missing entry (never loaded, failed, or already destroyed) leads to a show error
        // instead of playback.
        if (ad != null) {
            // 2s 内未收到 video play start 时，按开始播放处理
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    info.onShow();
                }
            };
            // Example: if play start arrives at 800 ms it removes this task; if it never arrives,
            // onShow runs at 2000 ms.
            MainThread.runOnMainThreadDelayed(timeoutTask, 2000);

            ad.showAd();
            if (info != null) {
                // Session state records the shown ad's tag and kind, only on the path where a
                // cached ad was found.
                AdSessionState.showingAdTag = info.getAdTag();
                Logger.debug(StringDecoder.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 215) + AdSessionState.showingAdTag);
                AdSessionState.showingAdKind = StringDecoder2.decode(new byte[]{}, 243);
            }
        } else {
            info.onShowError(StringDecoder.decode(new byte[]{}, 125), StringDecoder2.decode(new byte[]{}, 147), "", "");
            // With nothing cached for this id, destroyAd does nothing.
            destroyAd(info);
        }
    }

    public void releaseAd(AdInfo info) {
        destroyAd(info);
    }

    public void retryClose() {
        // Closes the current ad only while a landing page is marked open; otherwise the call has
        // no effect.
        if (landingPageOpen) {
            closeAd(currentAd);
        }
    }

    private void closeAd(AdInfo info) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 86) + info);
        // Guards against a second close in the same show, for example onVideoPlayClose after
        // onLandingPageClose already closed.
        if (finished || info == null)
            return;
        finished = true;
        landingPageOpen = false;
        // Example: closed after onReward but before completion gives onRewardComplete; closed with
        // neither flag cancels the fallback and gives onShowError.
        if (videoCompleted || rewardGranted) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 219));
            info.onRewardComplete();
            // Cleared so the next show starts without a reward already marked.
            videoCompleted = false;
            rewardGranted = false;
        } else {
            // 取消未收到video play start时候执行的超时任务
            if (timeoutTask != null) {
                MainThread.getMainHandler().removeCallbacks(timeoutTask);
                timeoutTask = null;
            }
            info.onShowError(StringDecoder.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 184), "", "");
        }
        currentAd = null;
        // onClosed follows either branch, then the cached ad is destroyed and removed.
        info.onClosed();
        destroyAd(info);
    }

    public void destroyAd(AdInfo info) {
        RewardVideoAd ad = adCache.get(info.getAdId());
        if (ad != null) {
            // Any exception from the SDK's destroy is ignored.
            try {
                ad.destroyAd();
            } catch (Exception ignored) {
            }
            // Removed after the try block, so the id leaves the cache even when destroy throws.
            adCache.remove(info.getAdId());
        }
    }
}
