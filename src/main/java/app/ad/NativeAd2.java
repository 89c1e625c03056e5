package app.ad;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adsdk.core.ad.render.AdRegister;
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
    public String title;
    public String desc;
    public String clickText;
    public String imageUrl;
    public String sourceName;
    public String configCode;
    public Bitmap icon;
    public Object adObject;
    public Callback callback;
    public AdRegister.ContainerRegisterListener containerListener;
    public AdRegister.ViewGroupRegisterListener viewGroupListener;

    /** Told of the ad view's events. */
    public interface Callback {
    }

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

    public AdInfo getSlotInfo() {
        return adInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    /** The ad's single image (its icon when it has no other), shown when it has no image list. */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageList(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setStyle(String materialType) {
        this.materialType = materialType;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    /** The ad SDK's object for this ad. */
    public Object getAdObject() {
        return adObject;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setContainerRegisterListener(AdRegister.ContainerRegisterListener listener) {
        containerListener = listener;
    }

    public void setViewGroupRegisterListener(AdRegister.ViewGroupRegisterListener listener) {
        viewGroupListener = listener;
    }

    /** The view placed the ad in the layer: the ad binds its views to it. */
    public void addTo(OverlayLayer layer, List<View> clickViews, FrameLayout.LayoutParams params) {
        if (containerListener != null) {
            containerListener.registerAd(layer, clickViews, params);
        }
    }

    /** The view placed the ad in the view group: the ad binds its views to it. */
    public void addInto(ViewGroup group, List<View> clickViews, ViewGroup.LayoutParams params) {
        if (viewGroupListener != null) {
            viewGroupListener.registerAd(group, clickViews, (FrameLayout.LayoutParams) params);
        }
    }

    /** Drops the content once the ad is closed. */
    public void release() {
        bitmap = null;
        mediaView = null;
        imageUrls.clear();
    }
}
