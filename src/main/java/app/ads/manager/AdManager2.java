package app.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import adsdk.facade.core.AdSdkFacade;
import app.ad.NativeAd2;
import app.net.log.Logger;
import app.sdk.ads.manager.AdInfo;

/**
 * What the ad handlers ask of the app: its context and activities, and the loaded native ads kept by ad id.
 */
public final class AdManager2 {

    private static final AdManager2 INSTANCE = new AdManager2();

    private final SparseArray<NativeAd2> slots = new SparseArray<>();

    private AdManager2() {
    }

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return AdSdkFacade.getInstance().getApplication();
    }

    public Context getContext() {
        return getApplication();
    }

    public Activity getTopActivity() {
        return AdSdkFacade.getInstance().getTopActivity();
    }

    public Activity getCurrentActivity() {
        return AdSdkFacade.getInstance().getCurrentActivity();
    }

    /** The activity to show in when none is named. */
    public Activity getFallbackActivity() {
        return getTopActivity();
    }

    public Activity getDefaultActivity() {
        return getFallbackActivity();
    }

    public void registerSlot(int adId, NativeAd2 container) {
        slots.put(adId, container);
    }

    public NativeAd2 getSlot(int adId) {
        return slots.get(adId);
    }

    public NativeAd2 findContainer(AdInfo info) {
        return getSlot(info.getAdId());
    }

    public void removeAdSlot(AdInfo info) {
        slots.remove(info.getAdId());
    }

    public void stopSdk(int adId) {
        slots.remove(adId);
    }

    /** Whether the content's ad has its slot. */
    public boolean isReady(NativeAd2 container, ViewEventCallback callback) {
        return container.getAdInfo() != null && getSlot(container.getAdInfo().getAdId()) != null;
    }

    /** Shows the ad's slot; false when it has none. */
    public boolean showAd(AdInfo info, ViewEventCallback callback) {
        if (getSlot(info.getAdId()) == null) {
            return false;
        }
        info.markShown();
        return true;
    }

    public void notifyClosed(int adId) {
        NativeAd2 container = getSlot(adId);
        if (container != null && container.getAdInfo() != null) {
            container.getAdInfo().markClosed();
        }
    }

    public boolean isSkippable(AdInfo info) {
        return info.isSkipped();
    }

    /** An ad view that no one placed: it goes to the ad layouts. */
    public void onAdEvent(View view, String layoutId) {
        Logger.i("AdManager2", "view " + view + " for " + layoutId);
    }

    public void recordRequest(String type) {
        Logger.i("AdManager2", "request " + type);
    }
}
