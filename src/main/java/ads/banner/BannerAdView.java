/*
 * Builds a native banner ad whose background, label and image areas are placed from a fetched JSON
 * layout config. initView creates the child views and an OverlayLayer.ViewBinder, so it must run
 * before the other methods, which use those fields. shouldRender reads the config, sizes this view
 * to the box enclosing all three areas and offsets each child within it. It then attaches the
 * action row and registers the clickable areas. showImage or showView put the ad's content into
 * the image container.
 */
package ads.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.jjsdzz.nearme.gamecenter.R;

import app.ad.NativeAd2;
import app.ad.OverlayLayer;
import app.ad.view.AbstractAdView;
import app.ads.manager.ConfigStore;
import app.net.log.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerAdView extends AbstractAdView {

    /**
     * Holds the ad content from showImage or showView, with actionRow added over it at the bottom
     * right.
     */
    public FrameLayout imageContainer;
    public View backgroundView;
    public TextView labelView;
    public LinearLayout actionRow;
    public FrameLayout rootLayout;

    public BannerAdView(Context context, NativeAd2 ad) {
        super(context, ad);
        Logger.log(StringDecoder2.decode(new byte[]{}, 209),StringDecoder2.decode(new byte[]{}, 152) + ad);
    }

    @Override
    public void showView(View view) {
        // The content fills the container and is centred in it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageContainer.addView(view, layoutParams);
    }

    @Override
    public String getKey() {
        // Returns a decoded constant, the same for every instance.
        return StringDecoder.decode(new byte[]{}, 79);
    }

    @Override
    public boolean shouldRender() {
        // Always returns true; a JSONException only skips the layout step, and the action row and
        // click registration still run.
        try {
            JSONObject backgroundLayout;
            // A config string that is not valid JSON throws at parsing and jumps to the catch,
            // leaving every child at its initView size.
            String configJson = ConfigStore.fetchConfig(StringDecoder.decode(new byte[]{}, 192));
            JSONObject config = new JSONObject(configJson);
            Logger.log(StringDecoder2.decode(new byte[]{}, 244),StringDecoder2.decode(new byte[]{}, 48) + configJson);
            JSONObject imageLayout = config.optJSONObject(StringDecoder2.decode(new byte[]{}, 49));
            JSONArray layoutArray = config.optJSONArray(StringDecoder.decode(new byte[]{}, 57));
            // Layout is applied only when the array has at least one entry and the image object
            // exists.
            if (layoutArray != null && layoutArray.length() > 0 && imageLayout != null) {
                JSONObject labelLayout = null;
                // The first array entry describes the background; a second, optional entry
                // describes the label.
                backgroundLayout = layoutArray.optJSONObject(0);
                if (layoutArray.length() > 1) {
                    labelLayout = layoutArray.optJSONObject(1);
                    if (labelLayout != null) {
                        String labelColor = labelLayout.optString(StringDecoder.decode(new byte[]{}, 126));
                        // The colour is parsed only when non-empty and containing the decoded
                        // marker; otherwise the label keeps the transparent background set in
                        // initView.
                        if (!TextUtils.isEmpty(labelColor) && (labelColor.contains(StringDecoder2.decode(new byte[]{}, 23)))) {
                            this.labelView.setBackgroundColor(Color.parseColor(labelColor));
                        }
                    }
                }
                String backgroundColor = backgroundLayout.optString(StringDecoder2.decode(new byte[]{}, 240));
                if (!TextUtils.isEmpty(backgroundColor) && (backgroundColor.contains(StringDecoder2.decode(new byte[]{}, 194)))) {
                    this.backgroundView.setBackgroundColor(Color.parseColor(backgroundColor));
                }
                // optInt yields 0 for a missing key, so an absent coordinate counts as 0 and an
                // absent size as zero.
                int bgX = backgroundLayout.optInt(StringDecoder2.decode(new byte[]{}, 69));
                int bgY = backgroundLayout.optInt(StringDecoder.decode(new byte[]{}, 86));
                int bgWidth = backgroundLayout.optInt(StringDecoder2.decode(new byte[]{}, 203));
                int bgHeight = backgroundLayout.optInt(StringDecoder2.decode(new byte[]{}, 183));
                int bgRight = bgX + bgWidth;
                int bgBottom = bgY + bgHeight;
                // Without a second entry the label takes the background's bounds
                int labelWidth = bgWidth;
                int labelHeight = bgHeight;
                int labelBottom = bgBottom;
                int labelLayoutWidth = 0;
                int labelRight = bgRight;
                int labelX = bgX;
                int labelY = bgY;
                // A label entry replaces the background-derived defaults with its own position and
                // size.
                if (labelLayout != null) {
                    labelX = labelLayout.optInt(StringDecoder2.decode(new byte[]{}, 100));
                    labelY = labelLayout.optInt(StringDecoder.decode(new byte[]{}, 164));
                    labelLayoutWidth = labelLayout.optInt(StringDecoder.decode(new byte[]{}, 190));
                    int labelLayoutHeight = labelLayout.optInt(StringDecoder2.decode(new byte[]{}, 20));
                    labelBottom = labelLayoutHeight + labelY;
                    labelHeight = labelLayoutHeight;
                    labelRight = labelLayoutWidth + labelX;
                    labelWidth = labelLayoutWidth;
                }
                int imageX = imageLayout.optInt(StringDecoder2.decode(new byte[]{}, 250));
                int imageY = imageLayout.optInt(StringDecoder2.decode(new byte[]{}, 121));
                int imageWidth = imageLayout.optInt(StringDecoder.decode(new byte[]{}, 199));
                int imageHeight = imageLayout.optInt(StringDecoder2.decode(new byte[]{}, 160));
                // Bounding box of the background, label and image areas
                int left = Math.min(Math.min(bgX, labelX), imageX);
                int top = Math.min(Math.min(bgY, labelY), imageY);
                // Example: background at (10,20) sized 100x50, label at (0,60) sized 80x20, image
                // at (30,0) sized 40x40 give left 0, top 0, width max(110,80,70)=110 and height
                // max(70,80,40)=80.
                int totalWidth = Math.max(Math.max(bgRight, labelRight), imageX + imageWidth) - left;
                int totalHeight = Math.max(Math.max(bgBottom, labelBottom), imageHeight + imageY) - top;
                // This view takes the bounding box's size and is pushed to its corner by the top
                // and left margins.
                FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(totalWidth, totalHeight);
                rootParams.topMargin = top;
                rootParams.leftMargin = left;
                setLayoutParams(rootParams);
                // Each child's margins subtract the box origin, so positions are relative to the
                // root; in the example the background gets leftMargin 10 and topMargin 20.
                FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(bgWidth, bgHeight);
                backgroundParams.topMargin = bgY - top;
                backgroundParams.leftMargin = bgX - left;
                backgroundView.setLayoutParams(backgroundParams);
                FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(labelWidth, labelHeight);
                labelParams.topMargin = labelY - top;
                labelParams.leftMargin = labelX - left;
                labelView.setLayoutParams(labelParams);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageWidth, imageHeight);
                imageParams.topMargin = imageY - top;
                imageParams.leftMargin = imageX - left;
                imageContainer.setLayoutParams(imageParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // addView fails for a view that already has a parent, so this method can run only once per
        // instance.
        FrameLayout.LayoutParams actionRowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        actionRowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        this.imageContainer.addView(this.actionRow, actionRowParams);
        // The row is handed to the inherited addSourceRow after it has been attached.
        addSourceRow(this.actionRow);
        // These three areas go into the inherited clickableViews list; actionRow and rootLayout
        // are not added.
        this.clickableViews.add(this.backgroundView);
        this.clickableViews.add(this.imageContainer);
        this.clickableViews.add(this.labelView);
        return true;
    }

    @Override
    public void showImage(Bitmap bitmap) {
        // Each call adds another ImageView, so repeated calls stack images in the container.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The fixed id lets other code find the image view inside the container.
        imageView.setId(R.id.yb1);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.imageContainer.addView(imageView, layoutParams);
    }

    @Override
    public void initView() {
        // The children are created here, and shouldRender, showImage and showView depend on them
        // existing.
        this.imageContainer = new FrameLayout(getContext());
        this.backgroundView = new View(getContext());
        this.labelView = new TextView(getContext());
        this.rootLayout = new FrameLayout(getContext());
        this.actionRow = new LinearLayout(getContext());
        this.actionRow.setOrientation(LinearLayout.HORIZONTAL);
        // Adding order sets drawing order: the background is lowest, the image container above it
        // and the label on top.
        this.rootLayout.addView(this.backgroundView);
        this.rootLayout.addView(this.imageContainer);
        this.rootLayout.addView(this.labelView);
        // rootLayout wraps its content, so its size comes from the layout params shouldRender
        // gives the children.
        addView(this.rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // These ids let the view binder find the children inside rootLayout.
        this.imageContainer.setId(R.id.af5);
        this.backgroundView.setId(R.id.ggi);
        this.labelView.setId(R.id.g86);
        // Both start transparent and take a colour only if the config supplies a matching one.
        this.backgroundView.setBackgroundColor(Color.TRANSPARENT);
        this.labelView.setBackgroundColor(Color.TRANSPARENT);
        this.actionRow.setId(R.id.koh);
        // The binder is built on rootLayout and given the label, image container and action row
        // ids; the background's id is not passed to it.
        OverlayLayer.ViewBinder viewBinder = new OverlayLayer.ViewBinder(this.rootLayout);
        viewBinder.setLabelId(R.id.g86);
        viewBinder.setImageContainerId(R.id.af5);
        viewBinder.setActionRowId(R.id.koh);
        this.viewBinder = viewBinder;
    }
}
