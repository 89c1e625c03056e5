/*
 * Loads and shows interstitial ads from the MobAd SDK, keeping one InterstitialAd per ad id in a
 * SparseArray. loadInterstitial must run first: it builds the ad on the activity given by
 * AdManager2, attaches a listener that reports each event and updates the AdInfo, starts the load
 * and stores the ad. showInterstitial later looks the ad up by id and shows it on the UI thread.
 * The close and failure callbacks remove and destroy the stored ad, so a new load is needed before
 * the next show.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.util.SparseArray;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

import app.ad.mobad.report.AdEventReporter;
import sdk.core.common.text.codec.StringCipher;
import app.common.text.codec.strings.StringDecoder;
import app.net.log.Logger;
import app.sdk.ads.manager.AdInfo;
import app.ads.manager.AdManager2;
import app.ads.manager.ViewEventCallback;

public class InterstitialAdManager2 {

    /**
     * Ad objects keyed by ad id, held from load until close or failure.
     */
    private SparseArray<InterstitialAd> interstitialAds = new SparseArray<>();

    /**
     * The entry is removed before destroyAd, so it is gone even if destroyAd throws; an unknown id
     * does nothing.
     */
    private void destroyInterstitial(int adId) {
        InterstitialAd interstitialAd = interstitialAds.get(adId);
        interstitialAds.remove(adId);
        if (interstitialAd != null) {
            try {
                interstitialAd.destroyAd();
            } catch (Exception ex) {
            }
        }
    }

    public void destroyInterstitial(final AdInfo adInfo) {
        destroyInterstitial(adInfo.getAdId());
    }

    /**
     * Needs a prior loadInterstitial for the same ad id and a callback with a live activity;
     * otherwise nothing is shown and an event is reported on the AdInfo instead.
     */
    public void showInterstitial(AdInfo adInfo, final ViewEventCallback viewEventCallback) {
        Logger.d(StringDecoder.decode(new byte[]{}, 175), StringCipher.decode(new byte[]{}, 43));
        final InterstitialAd interstitialAd = interstitialAds.get(adInfo.getAdId());
        if (interstitialAd != null && viewEventCallback != null && viewEventCallback.getActivity() != null) {
            // showAd is posted to the activity's UI thread, so it runs there whatever thread calls
            // this method.
            viewEventCallback.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.showAd();
                }
            });
        } else {
            adInfo.reportEvent(StringDecoder.decode(new byte[]{}, 58), StringCipher.decode(new byte[]{}, 127), "", "");
        }
    }

    /**
     * onAdShow in this class only reports the show, so markShown is set here at close time,
     * together with markClosed.
     */
    public void closeInterstitial(AdInfo adInfo) {
        Logger.d(StringDecoder.decode(new byte[]{}, 57), StringCipher.decode(new byte[]{}, 190));
        adInfo.markShown();
        adInfo.markClosed();
        destroyInterstitial(adInfo.getAdId());
    }

    public void loadInterstitial(AdInfo adInfo) {
        final String codeID = adInfo.getCodeId();
        Activity activity = AdManager2.getInstance().getCurrentActivity();
        // Without a current activity the load is abandoned with an error on the AdInfo, and no ad
        // is created or stored.
        if (activity == null) {
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 154), StringCipher.decode(new byte[]{}, 90), "", "");
            return;
        }
        AdEventReporter.report(activity, StringDecoder.decode(new byte[]{}, 48), adInfo);

        final InterstitialAd interstitialAd = new InterstitialAd(activity, codeID);
        interstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Logger.d(StringDecoder.decode(new byte[]{}, 136), StringCipher.decode(new byte[]{}, 185));
                AdEventReporter.report(activity, StringCipher.decode(new byte[]{}, 105), adInfo);
                adInfo.markReady();
                // The AdInfo is released as soon as the ad is ready, before any show.
                adInfo.release();
            }

            @Override
            public void onAdClick() {
                Logger.d(StringDecoder.decode(new byte[]{}, 210), StringCipher.decode(new byte[]{}, 83));
                AdEventReporter.report(activity, StringDecoder.decode(new byte[]{}, 217), adInfo);
                adInfo.reportClick();
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Logger.e(StringCipher.decode(new byte[]{}, 39), StringCipher.decode(new byte[]{}, 20) + code + StringDecoder.decode(new byte[]{}, 174) + msg);
                // The failed ad is dropped from the map, so a later showInterstitial for this id
                // takes its report branch.
                destroyInterstitial(adInfo.getAdId());
                AdEventReporter.report(activity, StringDecoder.decode(new byte[]{}, 25), adInfo);
                adInfo.reportError(StringCipher.decode(new byte[]{}, 114), "", String.valueOf(code), msg);
            }

            @Override
            public void onAdClose() {
                if (activity != null) {
                    // reportClose takes only the activity, separate from the per-ad close event
                    // reported next.
                    AdEventReporter.reportClose(activity);
                }
                AdEventReporter.report(activity, StringDecoder.decode(new byte[]{}, 7), adInfo);
                closeInterstitial(adInfo);
            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdShow() {
                Logger.d(StringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 163));
                AdEventReporter.report(activity, StringDecoder.decode(new byte[]{}, 199), adInfo);
                adInfo.reportShow();
            }
        });
        interstitialAd.loadAd();
        // Stored under the same ad id that showInterstitial and destroyInterstitial look up.
        interstitialAds.put(adInfo.getAdId(), interstitialAd);
    }
}
