/*
 * Shows banner ads from the MobAd SDK for an AdInfo, wrapping each ad view in a FrameLayout that
 * is handed to a ViewEventCallback for placement. loadBanner builds the BannerAd and registers a
 * listener whose callbacks report events and update the AdInfo state. It then stores the ad and
 * its wrapper in two SparseArrays keyed by the ad id. The failure and close callbacks, closeBanner
 * and destroyBanner tear down both entries for that id. A single loading flag, shared across all
 * ad ids, stops a new banner load from starting until a failure or close clears it.
 */
package app.ad.interstitial;

import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

import app.ad.mobad.report.AdEventReporter;
import sdk.core.common.text.codec.StringCipher;
import app.common.text.codec.strings.StringDecoder;
import adsdk.facade.core.AdSdkFacade;
import app.toast.DensityUtil;
import app.toast.ViewRemover;
import app.net.log.Logger;
import app.assets.loader.MainThread;
import app.sdk.ads.manager.AdInfo;
import app.ads.manager.ViewEventCallback;

public class BannerAdManager {

    /**
     * Shared by every ad id: set in loadBanner and onAdShow, cleared on failure and close, and
     * checked by loadBanner, which skips a new load while it is true.
     */
    private boolean loading;
    /**
     * Holds the FrameLayout wrapper built in loadBanner, not the raw SDK view, keyed by ad id.
     */
    private SparseArray<View> bannerViews = new SparseArray<>();
    /**
     * SDK ad objects keyed by ad id, kept so they can be destroyed on close or failure.
     */
    private SparseArray<BannerAd> bannerAds = new SparseArray<>();

    /**
     * Removes the wrapper from its parent and destroys the SDK ad; either may be absent, and an
     * exception from destroyAd is swallowed so the map entry is still removed.
     */
    private void destroyBanner(int adId) {
        View bannerView = bannerViews.get(adId);
        if (bannerView != null) {
            ViewRemover.removeView(bannerView);
            bannerViews.remove(adId);
        }

        BannerAd bannerAd = bannerAds.get(adId);
        if (bannerAd != null) {
            try {
                bannerAd.destroyAd();
            } catch (Exception ex) {
            }
            bannerAds.remove(adId);
        }
    }

    public void destroyBanner(final AdInfo adInfo) {
        destroyBanner(adInfo.getAdId());
    }

    /**
     * The listener is attached before any load so every callback refers to this adInfo; if
     * getAdView returns null or another banner is loading, nothing is stored, shown or loaded.
     */
    public void loadBanner(final AdInfo adInfo, final ViewEventCallback viewEventCallback) {
        final String codeID = adInfo.getCodeId();
        final BannerAd bannerAd = new BannerAd(viewEventCallback.getActivity(), codeID);
        bannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onAdReady() {
                Logger.d(StringCipher.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 168));
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 254), adInfo);
                adInfo.markReady();
            }

            @Override
            public void onAdShow() {
                // Keeps loading set after display, so a further loadBanner is skipped until close
                // or failure clears it.
                loading = true;
                Logger.d(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 142));
                final View bannerView = bannerViews.get(adInfo.getAdId());
                if (bannerView != null) {
                    // hide the banner and show it again after a short delay
                    bannerView.setVisibility(View.GONE);
                    MainThread.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bannerView.setVisibility(View.VISIBLE);
                        }
                    }, 50);
                }
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringCipher.decode(new byte[]{}, 131), adInfo);
                adInfo.reportShow();
                adInfo.markShown();
            }

            @Override
            public void onAdFailed(int code, String msg) {
                Logger.e(StringCipher.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 137) + code + StringDecoder.decode(new byte[]{}, 193) + msg);

                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringCipher.decode(new byte[]{}, 3), adInfo);
                loading = false;
                // Tears down the wrapper and the SDK ad before recording the error code and
                // message on the AdInfo.
                destroyBanner(adInfo.getAdId());
                adInfo.reportEvent(StringCipher.decode(new byte[]{}, 77), "", String.valueOf(code), msg);
            }

            @Override
            public void onAdClick() {
                Logger.d(StringCipher.decode(new byte[]{}, 47), StringCipher.decode(new byte[]{}, 134));
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 155), adInfo);
                adInfo.reportClick();
            }

            @Override
            public void onAdClose() {
                loading = false;
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 179), adInfo);
                // closeBanner clears loading again and marks the AdInfo closed after destroying
                // its entries.
                closeBanner(adInfo);
            }
        });

        View bannerView = bannerAd.getAdView();
        // The ad is registered only when the SDK returned a view and no load is in progress.
        if (bannerView != null && !loading) {
            loading = true;
            bannerAds.put(adInfo.getAdId(), bannerAd);
            FrameLayout adLayout = new FrameLayout(viewEventCallback.getActivity());
            int adType = adInfo.getDisplayMode();
            Logger.d(StringCipher.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 122) + adType);

            //设置banner条的高度
            int height = FrameLayout.LayoutParams.WRAP_CONTENT;
            // Display mode 0 gets a fixed 55 dp strip converted by DensityUtil; any other mode
            // lets the banner wrap its content.
            if (adType == 0) {
                height = DensityUtil.dpToPx(viewEventCallback.getActivity(), 55.0F);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            adLayout.addView(bannerView, params);
            bannerViews.put(adInfo.getAdId(), adLayout);
            // The wrapper is handed to the host and stored before loadAd, so the onAdShow
            // visibility toggle can find it by ad id.
            viewEventCallback.onViewEvent(adLayout, StringDecoder.decode(new byte[]{}, 169));
            Logger.d(StringCipher.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 193));
            AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringCipher.decode(new byte[]{}, 227), adInfo);
            bannerAd.loadAd();
        }
    }

    public void closeBanner(final AdInfo adInfo) {
        Logger.d(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 219));
        destroyBanner(adInfo.getAdId());
        loading = false;
        adInfo.markClosed();
    }

    /**
     * Only touches the AdInfo; the stored view and SDK ad are left for destroyBanner or
     * closeBanner to remove.
     */
    public void releaseBanner(AdInfo adInfo) {
        adInfo.recycle();
        adInfo.release();
    }
}
