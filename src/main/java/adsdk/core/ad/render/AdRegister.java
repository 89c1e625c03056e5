package adsdk.core.ad.render;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.OverlayLayer;

import java.util.List;

/**
 * How an ad view hands a native ad the views it placed the ad in, so that the ad binds its show and clicks to them.
 */
public final class AdRegister {

    private AdRegister() {
    }

    /** The ad was placed in a layer. */
    public interface ContainerRegisterListener {
        void registerAd(OverlayLayer container, List<View> clickList, FrameLayout.LayoutParams layoutParams);
    }

    /** The ad was placed in a view group. */
    public interface ViewGroupRegisterListener {
        void registerAd(ViewGroup container, List<View> clickList, FrameLayout.LayoutParams layoutParams);
    }
}
