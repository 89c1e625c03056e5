package app.sdk.ads.embed.bridge;

import android.util.SparseArray;

import ads.banner.BannerAdView;
import app.ad.NativeAd2;
import app.ad.interstitial.NativeAdController;
import app.ads.manager.ViewEventCallback;
import app.net.log.Logger;
import app.sdk.ads.manager.AdInfo;

/**
 * The bridge to embedded native ads: it loads, opens and closes them through a native ad controller, and keeps the
 * native data handed to it by id.
 */
public class NativeAdApi {

    private static final String TAG = "NativeAdApi";

    private final NativeAdController controller = new NativeAdController();
    private final SparseArray<Object> nativeData = new SparseArray<>();

    public void dispatchNativeAd(AdInfo info, ViewEventCallback listener) {
        controller.loadAdvanceAd(info);
    }

    public void putNativeData(int id, Object data) {
        nativeData.put(id, data);
    }

    public Object getNativeDataById(int id) {
        return nativeData.get(id);
    }

    public void removeNativeData(int id) {
        nativeData.remove(id);
    }

    public void eventCallBack(int eventType, int count, Object data) {
        Logger.i(TAG, "event " + eventType + " x" + count + " " + data);
    }

    /** Closes the ad kept as the native data with the id. */
    public void closeNativeAdById(int id) {
        Object data = nativeData.get(id);
        if (data instanceof AdInfo) {
            closeEmbeddedAd((AdInfo) data);
        }
        removeNativeData(id);
    }

    public boolean closeEmbeddedAd(AdInfo info) {
        controller.releaseSlot(true, info);
        return true;
    }

    public boolean openEmbeddedAd(NativeAd2 ad, ViewEventCallback listener) {
        new BannerAdView(listener.getActivity(), ad).show(listener);
        return true;
    }
}
