/*
 * Forwards native and embedded ad calls to one NativeAdApi, held by a shared instance that is
 * created lazily. Each method first checks that the API was built, then calls the matching API
 * method. Any Throwable from that call is caught, so it never reaches the caller. When the API is
 * missing or throws, boolean methods return false and getNativeData returns null. Ad data is
 * stored, read and removed by int id.
 */
package app.ads.manager;

import app.common.text.codec.strings.StringDecoder;
import app.net.log.Logger;
import app.ad.NativeAd2;
import app.sdk.ads.manager.AdInfo;
import app.sdk.ads.embed.bridge.NativeAdApi;

public class NativeAdProxy {

    public  static  String TAG ="NativeDispachProxy";

    public static NativeAdProxy INSTANCE = null;

    /**
     * The first call creates the instance, and later calls return that same object because
     * INSTANCE stays non-null.
     */
    public static NativeAdProxy getInstance() {

        if (INSTANCE == null) {

            INSTANCE = new NativeAdProxy();
        }


        return INSTANCE;
    }

    /**
     * Stays null when the NativeAdApi constructor throws an Exception, and every method below
     * checks for that before using it.
     */
    public NativeAdApi                        nativeAd = null;

    public NativeAdProxy() {

        try {
            nativeAd = new NativeAdApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the forwarded call finishes without throwing. A missing API or a
     * thrown error gives false, and the error is logged with its message first.
     */
    public boolean dispatchNativeAd(AdInfo adInfo, ViewEventCallback listener) {

        if (nativeAd != null)
        {
            try {
              nativeAd.dispatchNativeAd(adInfo, listener);
              return true;
            } catch (Throwable e) {
                Logger.log(TAG, StringDecoder.decode(new byte[]{}, 69) +e.getMessage());
                e.printStackTrace();
            }
        }


        return false;
    }

    /**
     * If the API is missing or the call throws, the data is silently not stored.
     */
    public void putNativeData(int id, Object data) {

        if (nativeAd != null)
        {
            try {
                nativeAd.putNativeData(id, data);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Returns null in three cases: the API is missing, the lookup throws, or the API itself
     * returns null. Callers cannot tell these cases apart.
     */
    public Object getNativeData(int id) {

        if(nativeAd != null){
            try {
                return nativeAd.getNativeDataById(id);
            } catch (Throwable e) {
                e.printStackTrace();
                return  null;
            }
        }

        return  null;
    }

    public void removeNativeData(int id) {

        Logger.log(TAG, StringDecoder.decode(new byte[]{}, 203));
        if (nativeAd != null) {
            try {
                nativeAd.removeNativeData(id);
            } catch (Throwable e) {

            }
        }
    }


    /**
     * Always passes 1 and null as the second and third arguments of eventCallBack, so only the
     * event type changes between calls.
     */
    public void notifyEvent(int eventType) {

        if (nativeAd != null) {
            try {
                nativeAd.eventCallBack(eventType, 1, null);
            } catch (Throwable e) {

            }
        }
    }

    public void closeAd(int id) {

        if (nativeAd != null) {
            try {
                nativeAd.closeNativeAdById(id);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Passes the API's own result through, and falls back to false when the API is missing or
     * throws.
     */
    public boolean closeEmbeddedAd(AdInfo nativeAdInfo) {

        if (nativeAd != null) {
            try {
                return nativeAd.closeEmbeddedAd(nativeAdInfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        return false;
    }

    public boolean openEmbeddedAd(final NativeAd2 adContainer, ViewEventCallback listener) {

        if (nativeAd != null) {
            try {
                return nativeAd.openEmbeddedAd(adContainer, listener);
            } catch (Throwable t) {

            }
        }

        return false;
    }
}
