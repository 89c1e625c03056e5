package sdk.bridge;

import androidx.lifecycle.LifecycleObserver;

/**
 * The facade the game's activity calls: it hands each call to the part of the app that does the job and posts the
 * results to the activity on EventBus (sdk.core.bridge.EventListener, AdEvent).
 */
public class SdkFacade implements LifecycleObserver {

    private static final SdkFacade INSTANCE = new SdkFacade();

    public static SdkFacade getInstance() {
        return INSTANCE;
    }

    /** A result the facade hands back to the game: success and its content. */
    public interface ResultCallback {
        void onResult(boolean result, String content);
    }

    /** Called when the app exits. */
    public interface ExitCallback {
        void onExit();
    }

    // ---------------------------------------------------------------------------------------------
    // section: lifecycle and wiring (issue 12)
    // ---------------------------------------------------------------------------------------------



    // end of section: lifecycle and wiring (issue 12)

    // ---------------------------------------------------------------------------------------------
    // section: analytics (issue 5)
    // ---------------------------------------------------------------------------------------------



    // end of section: analytics (issue 5)

    // ---------------------------------------------------------------------------------------------
    // section: ads (issues 6 and 7)
    // ---------------------------------------------------------------------------------------------



    // ---- native ads (issue 7): the ad registered for a game position, loaded by the native ad controller and
    // shown in its overlay view over the top activity; closed by the position again

    private final app.ad.interstitial.NativeAdController nativeAdController = new app.ad.interstitial.NativeAdController();
    private final java.util.HashMap<String, app.ad.view.BaseOverlayView> nativeViews = new java.util.HashMap<>();
    private String nodeInfo = "";

    /** The ad registered for the game's position, or null. */
    private static app.sdk.ads.manager.AdInfo nativeAdAt(String position) {
        for (app.sdk.ads.manager.AdInfo info : app.sdk.ads.manager.AdManager.getInstance().adInfos.values()) {
            if (info.getPosition().equals(position)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Loads the position's native ad; once it has loaded, it shows in the overlay view of the kind (0 BannerAdView,
     * 1 AdPopupView, 2 BannerAdView2, 3 SplashAdView), placed with the params, or with its own when they are null.
     */
    private void openNativeAd(final String position, final int kind, final android.widget.FrameLayout.LayoutParams params) {
        final app.sdk.ads.manager.AdInfo info = nativeAdAt(position);
        if (info == null) {
            return;
        }
        info.setCallback(new app.sdk.ads.manager.AdInfo.Callback() {
            @Override
            public void onSuccess(app.ad.NativeAd2 ad) {
                final android.app.Activity activity = adsdk.facade.core.AdSdkFacade.getInstance().getTopActivity();
                app.ad.view.BaseOverlayView view = kind == 0 ? new ads.banner.BannerAdView(activity, ad)
                        : kind == 1 ? new ads.banner.AdPopupView(activity, ad)
                        : kind == 2 ? new ads.banner.BannerAdView2(activity, ad) : new ads.banner.SplashAdView(activity, ad);
                nativeViews.put(position, view);
                view.show(new app.ads.manager.ViewEventCallback() {
                    @Override
                    public void onViewEvent(android.view.View view, String key) {
                        activity.addContentView(view, params != null ? params : view.getLayoutParams());
                    }

                    @Override
                    public android.app.Activity getActivity() {
                        return activity;
                    }
                });
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
        nativeAdController.loadAdvanceAd(info);
    }

    /** Closes the position's native ad view and releases its ad. */
    private void closeNativeAd(final String position) {
        app.assets.loader.MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.ad.view.BaseOverlayView view = nativeViews.remove(position);
                if (view != null) {
                    view.close();
                }
                app.sdk.ads.manager.AdInfo info = nativeAdAt(position);
                if (info != null) {
                    nativeAdController.destroySlot(info);
                }
            }
        });
    }

    /** The position's native ad in a box at x, width by height. */
    public void openYsAd(String sourceId, int x, int width, int height) {
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        openNativeAd(sourceId, 0, params);
    }

    /** The position's native ad as a popup in the box at x, y, width by height. */
    public void openYsAdLimitSize(String sourceId, int x, int y, int width, int height, int closeLocation) {
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        openNativeAd(sourceId, 1, params);
    }

    /** The message ad of the id, laid out by its template. */
    public void showMsgAD(String adId, String pos) {
        openNativeAd(adId, 2, null);
    }

    public void closeMSGAD(String adId) {
        closeNativeAd(adId);
    }

    /** The position's native ad over the whole screen; it closes itself after its countdown. */
    public void openAutoPos(String pos) {
        openNativeAd(pos, 3, null);
    }

    public void closeAutoPos(String pos) {
        closeNativeAd(pos);
    }

    /** Where the game's nodes stand, as the game gave it. */
    public void setNodeInfo(String nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    /** The height of the native ad shown for the position, 0 when none shows. */
    public int getBannerHeight(String adPid) {
        app.ad.view.BaseOverlayView view = nativeViews.get(adPid);
        return view != null ? view.getHeight() : 0;
    }

    // end of section: ads (issues 6 and 7)

    // ---------------------------------------------------------------------------------------------
    // section: pay and orders (issue 8)
    // ---------------------------------------------------------------------------------------------



    // end of section: pay and orders (issue 8)

    // ---------------------------------------------------------------------------------------------
    // section: login, social and real-name (issue 9)
    // ---------------------------------------------------------------------------------------------



    // end of section: login, social and real-name (issue 9)

    // ---------------------------------------------------------------------------------------------
    // section: web pages, update, exit and system (issue 10)
    // ---------------------------------------------------------------------------------------------



    // end of section: web pages, update, exit and system (issue 10)

    // ---------------------------------------------------------------------------------------------
    // section: server-backed game features (issue 11)
    // ---------------------------------------------------------------------------------------------



    // end of section: server-backed game features (issue 11)
}
