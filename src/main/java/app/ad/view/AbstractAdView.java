/*
 * Renders a native ad into an overlay view and reports what happens to it. The constructor calls
 * render when shouldRender() allows, and render picks the ad's media view first, then a bitmap
 * already held by adData, then an image downloaded through ImageCache from getImageUrl. The first
 * two paths set imageLoaded at once, while the download sets it only in its success callback. Once
 * content is shown, placeView hands the layer and clickable views to adData, and finishLoad marks
 * the AdInfo ready and shown, reports the show and notifies a callback or AdManager2. attach
 * repeats placement and finishLoad only after imageLoaded is true.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.jjsdzz.nearme.gamecenter.R;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.sdk.ads.manager.AdInfo;
import app.ads.manager.AdManager2;
import app.ads.manager.ViewEventCallback;
import app.ad.NativeAd2;
import app.ad.OverlayLayer;
import app.toast.DensityUtil;
import app.sdk.common.core.cache.ImageCache;
import app.net.log.Logger;

import java.util.List;

public abstract class AbstractAdView extends BaseOverlayView {

    public AbstractAdView(Context context, NativeAd2 adContainer) {
        this(context, null, adContainer);
    }

    public AbstractAdView(Context context, AttributeSet attrs, NativeAd2 adContainer) {
        this(context, attrs, 0, adContainer);
    }

    /**
     * render runs inside the superclass constructor chain with a null callback, so subclass field
     * initializers have not run yet, and a later finishLoad from this path notifies AdManager2
     * instead of a caller.
     */
    public AbstractAdView(Context context, AttributeSet attrs, int defStyleAttr, NativeAd2 adContainer) {
        super(context, attrs, defStyleAttr, adContainer);
        if (shouldRender()) {
            render(null);
        }
    }


    /**
     * With no bitmap the view gets a solid background color, so the slot is never blank.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder2.decode(new byte[]{}, 143));

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 208)));
        }
        return imageView;
    }


    @Override
    public void attach(ViewEventCallback callback) {
        // Does nothing until render has shown content; while a download is still pending, its
        // success callback does the placement and finishLoad itself.
        if (imageLoaded) {
            if (viewBinder != null) {
                placeView(viewBinder.getLayer());
            }

            finishLoad(callback, getKey());

        }
    }

    @Override
    public void placeView(OverlayLayer layer) {

        // The two placement calls are tried separately, so a failure in addTo, such as a
        // ClassCastException when the layer's params are not FrameLayout params, is logged and
        // addInto still runs.
        try {
            adData.addTo(layer, clickableViews, (FrameLayout.LayoutParams) layer.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 164), e);
        }

        try {
            adData.addInto((ViewGroup) layer.getView(), clickableViews, layer.getView().getLayoutParams());
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 241), e);
        }
    }


    public void loadImage(String imageUrl, ImageCache.LoadCallback listener) {

        ImageCache.getInstance().load(getContext(), imageUrl, listener);
    }

    @Override
    public void finishLoad(ViewEventCallback callback, String key) {

        // markReady and markShown run before any report. A status of -1 sends the show through the
        // static AdInfo.report with a stored string and the slot id; otherwise reportShow is
        // skipped when a stored value equals a fixed string, ignoring case.
        if (adInfo != null) {
            adInfo.markReady();
            adInfo.markShown();
            if (adInfo.getStatus() != -1) {
                if (!StringDecoder.decode(new byte[]{}, 16).equalsIgnoreCase(adInfo.getString(StringDecoder2.decode(new byte[]{}, 63)))) {
                    adInfo.reportShow();
                }
            } else {
                AdInfo.report(adInfo.getString(StringDecoder2.decode(new byte[]{}, 4)), AdInfo.EventType.SHOW, adInfo.getSlotId());
            }
        }

        try {

            // With no callback, as when render ran from the constructor, the event goes to the
            // AdManager2 singleton; any exception from either receiver is logged, not rethrown.
            if (callback != null) {
                callback.onViewEvent(this, key);
            } else {
                AdManager2.getInstance().onAdEvent(this, key);
            }

        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 144), e);
        }
    }

    // First non-empty image URL, else the default one
    public String getImageUrl() {
        if (adData != null) {

            List<String> imageUrls = adData.getImageUrls();
            if (imageUrls != null && imageUrls.size() > 0) {

                for (String url : imageUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }

            // Reached when the list is null, empty or holds only empty strings; the fallback may
            // itself be empty, which render treats as having no image.
            return adData.getImageUrl();
        }
        return null;
    }

    @Override
    public void render(ViewEventCallback callback) {

        // Order of sources: media view, then a bitmap already held by adData, then a download from
        // the URL.
        View adView = adData.getMediaView();
        if (adView != null) {
            // A view with a parent cannot be added to another parent on Android, so the media view
            // is detached from wherever it was first.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            imageLoaded = true;
            showView(adView);
        } else {
            String imageUrl = getImageUrl();
            if (adData.getBitmap() != null) {

                imageLoaded = true;
                showImage(adData.getBitmap());
            } else {

                // No media view, bitmap or URL: a failure is reported and nothing is shown,
                // leaving imageLoaded false so attach stays a no-op.
                if (TextUtils.isEmpty(imageUrl)) {
                    if (adInfo == null) {
                        return;
                    }
                    if (adInfo.getStatus() != -1) {
                        adInfo.reportError(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 85), "", "");
                    } else {
                        AdInfo.report(adInfo.getString(StringDecoder2.decode(new byte[]{}, 223)), AdInfo.EventType.FAIL, adInfo.getSlotId());
                    }
                    return;
                }

                // The load is asynchronous; the callback may run after attach was already called
                // and skipped, so success repeats placement and finishLoad itself.
                loadImage(imageUrl, new ImageCache.LoadCallback() {
                    @Override
                    public void onLoadFail(String url, String msg) {

                        if (adInfo == null) {
                            Logger.warn(StringDecoder2.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 54));
                        } else {
                            if (adInfo.getStatus() != -1) {
                                adInfo.reportError(StringDecoder2.decode(new byte[]{}, 76), msg, "", "");
                            } else {
                                AdInfo.report(adInfo.getString(StringDecoder2.decode(new byte[]{}, 103)), AdInfo.EventType.FAIL, adInfo.getSlotId());
                            }
                        }
                    }

                    @Override
                    public void onLoadSuccess(String url, Bitmap loadedBitmap) {

                        if (adInfo == null) {
                            Logger.warn(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 108));
                        } else {
                            // A null or recycled bitmap is reported as an error and never stored,
                            // so imageLoaded stays false.
                            if (loadedBitmap == null) {
                                adInfo.reportError(StringDecoder2.decode(new byte[]{}, 228), StringDecoder2.decode(new byte[]{}, 6), "", "");
                                return;
                            } else if (loadedBitmap.isRecycled()) {
                                adInfo.reportError(StringDecoder.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 23), "", "");
                                return;
                            }

                            // Storing the bitmap lets a later render take the bitmap branch
                            // without downloading again.
                            adData.setBitmap(loadedBitmap);

                            imageLoaded = true;

                            showImage(loadedBitmap);

                            if (viewBinder != null) {
                                placeView(viewBinder.getLayer());
                            }

                            finishLoad(callback, getKey());

                        }
                    }
                });
            }
        }
    }

    public void bindClickTarget(TextView tvClick) {
        adData.setCallback(new NativeAd2.Callback() {
        });
    }

    /**
     * Adds a source label when adData has a source name, then always adds an icon; with null
     * adData nothing is added.
     */
    public void addSourceRow(LinearLayout row) {
        if (adData == null) return;

        if (!TextUtils.isEmpty(adData.getSourceName())) {
            TextView sourceView = new TextView(getContext());
            sourceView.setId(R.id.tv_source);
            sourceView.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 171)));
            sourceView.setText(adData.getSourceName());
            sourceView.setPadding(DensityUtil.dipToPx(getContext(), 5), 0, DensityUtil.dipToPx(getContext(), 5), 0);
            sourceView.setGravity(Gravity.CENTER);
            sourceView.setTextColor(Color.WHITE);
            sourceView.setTextSize(10);
            sourceView.setText(adData.getSourceName());
            LinearLayout.LayoutParams paramsIcon = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.addView(sourceView, paramsIcon);
        }

        int iconHeight = DensityUtil.dipToPx(getContext(), 15);
        ImageView icon = new ImageView(getContext());
        int iconWidth;
        // Worked example at 3x density: 15dp is 45px, so a 120x60 icon becomes 120*45/60 = 90px
        // wide; multiplying before dividing keeps integer precision.
        if (adData.getIcon() != null) {
            // Keep the icon's aspect ratio at the fixed height
            iconWidth = adData.getIcon().getWidth() * iconHeight / adData.getIcon().getHeight();
            icon.setImageBitmap(adData.getIcon());
        } else {
            // Without an icon bitmap a bundled drawable is shown at a fixed 30dp width.
            iconWidth = DensityUtil.dipToPx(getContext(), 30);
            icon.setImageResource(R.drawable.xms);
        }
        icon.setId(R.id.zxl);
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(iconWidth, DensityUtil.dipToPx(getContext(), 15));
        flp.leftMargin = DensityUtil.dipToPx(getContext(), 10);

        row.addView(icon, flp);
    }

    // Falls back to 1000 when no sort value is set
    public int getPriority(AdInfo adInfo) {
        int sort = adInfo.getInt(StringDecoder.decode(new byte[]{}, 171));
        // Only negative values are replaced, so a sort value of 0 stays 0.
        if (sort < 0) return 1000;
        return sort;
    }
}
