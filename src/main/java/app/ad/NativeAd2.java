package app.ad;

import android.graphics.Bitmap;
import android.view.View;

import app.sdk.ads.manager.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded native ad's content (its images, bitmap and media) with the ad it belongs to.
 */
public class NativeAd2 {

    public AdInfo adInfo;
    public List<String> imageUrls = new ArrayList<>();
    public Bitmap bitmap;
    public String mediaUrl;
    public View mediaView;
    public String materialType;

    public NativeAd2(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public View getMediaView() {
        return mediaView;
    }

    public String getMaterialType() {
        return materialType;
    }

    /** Drops the content once the ad is closed. */
    public void release() {
        bitmap = null;
        mediaView = null;
        imageUrls.clear();
    }
}
