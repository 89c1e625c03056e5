/*
 * Builds and lays out a popup ad inside an AbstractAdView subclass. initView creates the view tree
 * from the ad's type and wires listeners. shouldRender then sizes and positions it from the ad's
 * position, its lowercased display-mode name, the screen size and four integer config values; it
 * returns false to skip rendering. showView and showImage add content into contentView, so they
 * need initView to have run first. mode is set in initView and may be overwritten in shouldRender,
 * and countdownActive is set in shouldRender and read by onClick.
 */
package ads.banner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.widget.ratio.AspectRatioFrameLayout;
import com.yh.jjsdzz.nearme.gamecenter.R;

import app.ad.view.AbstractAdView;
import app.ads.manager.AdManager2;
import app.ads.manager.ConfigStore;
import app.assets.loader.DeviceInfo;
import app.assets.loader.IntPair;
import app.net.log.Logger;
import app.config.SplashConfig;
import app.toast.DensityUtil;
import app.toast.ViewRemover;
import ad.slot.util.LayoutMeasurer;
import adsdk.facade.core.AdSdkFacade;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.ad.NativeAd2;
import app.ad.OverlayLayer.ViewBinder;

/**
 * 弹窗广告容器
 */
public class AdPopupView extends AbstractAdView {

    //广告view的父布局
    public ViewGroup rootView;
    //弹窗广告父背景布局
    public RelativeLayout contentLayout;
    //弹窗内容容器（父容器）
    public AspectRatioFrameLayout contentView;
    //弹窗上的按钮与图标
    public ImageView skipButton, closeButton, downloadButton, closeIcon;
    /**
     * Set only when the inflated layout is used; clicking it closes the popup, and resizeImage
     * changes its size in dp.
     */
    public ImageView adImage;

    /**
     * Ad type copied from adInfo in initView; the fallback branch of shouldRender replaces it, and
     * onClick compares against the final value.
     */
    public String mode;
    public String logTag = StringDecoder2.decode(new byte[]{}, 203);

    /**
     * Becomes true only in shouldRender, when the matching template reports a positive integer;
     * onClick needs it before it enlarges adImage.
     */
    public boolean countdownActive = false;


    public AdPopupView(Context context, NativeAd2 nativeAd) {
        super(context, nativeAd);
    }

    /**
     * Adds the foreground centered at its own wrap-content size, then measures its width;
     * contentView must already exist from initView.
     */
    @Override
    public void showView(View foreground) {
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        //居中展示
        fp.gravity = Gravity.CENTER;
        contentView.addView(foreground, fp);
        LayoutMeasurer.measureWidth(foreground);
    }

    /**
     * Returns the same ad type that initView stores in mode.
     */
    @Override
    public String getKey() {
        return adInfo.getAdType();
    }

    /**
     * FIT_CENTER keeps the bitmap's aspect ratio while the view spans the full width of
     * contentView with wrap-content height.
     */
    @Override
    public void showImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        //居中展示
        fp.gravity = Gravity.CENTER;

        contentView.addView(imageView, fp);
    }

    @Override
    public void initView() {
        // For one ad type the tree is built in code, with only a white frame and an aspect-ratio
        // container; the buttons, adImage and contentLayout stay null there, which is why
        // bindClickListeners checks each of them for null.
        mode = adInfo.getAdType();
        FrameLayout.LayoutParams params;
        if (TextUtils.equals(mode, StringDecoder2.decode(new byte[]{}, 253))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            //设置比例布局
            contentView = new AspectRatioFrameLayout(getContext());
            rootView.addView(contentView);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.kvj, null);
            contentLayout = rootView.findViewById(R.id.ggi);
            contentView = rootView.findViewById(R.id.af5);
            skipButton = rootView.findViewById(R.id.y07);
            closeButton = rootView.findViewById(R.id.knf);
            downloadButton = rootView.findViewById(R.id.uvv);
            closeIcon = rootView.findViewById(R.id.vw5);
            adImage = rootView.findViewById(R.id.tmf);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        // The binder is attached to the container id af5, the same id used to look up contentView
        // in the inflated layout, and is kept in the inherited viewBinder field.
        ViewBinder viewBinder = new ViewBinder(rootView);
        viewBinder.bind(R.id.af5);
        this.viewBinder = viewBinder;

        bindClickListeners();
        // Both containers are put into the inherited clickable-view list.
        clickableViews.add(contentLayout);
        clickableViews.add(contentView);

        // Both branches use wrap-content params, so rootView sits centered inside this view.
        params.gravity = Gravity.CENTER;
        this.addView(rootView, params);
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        // 跳过广告按钮点击事件
        if (skipButton != null) {
            // Skip and close do the same thing: close the popup through the inherited close().
            skipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        // 关闭按钮点击事件
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        // 拦截下载按钮的触摸事件，只记录日志
        if (downloadButton != null) {
            // Returning true consumes every touch, including the down event, so no click ever
            // reaches the download button; touches are only logged.
            downloadButton.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.debug(logTag, StringDecoder.decode(new byte[]{}, 137));
                    // 不触发点击事件
                    return true;
                }
            });
        }
        // 点击广告图片，直接关闭
        if (adImage != null) {
            // Tapping the ad image logs and closes rather than opening the ad.
            adImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug(logTag,  StringDecoder2.decode(new byte[]{}, 6));
                    close();
                }
            });
        }
        // An empty listener makes the popup itself clickable, so taps on empty areas are consumed
        // here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 让点击事件不穿透
            }
        });
    }

    /**
     * size is in dp. At 10 or less the layout params are swapped for RelativeLayout params copied
     * from the current ones, with 22-pixel left and top margins (setMargins takes pixels). Width
     * and height are then set to the dp value converted to pixels. For example, size 20 only
     * changes width and height and keeps whatever margins are already set. adImage must be
     * non-null, so this works only with the inflated layout.
     */
    public final void resizeImage(float size) {
        // 尺寸不超过10时设置左、上边距
        if (size <= 10) {
            RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(adImage.getLayoutParams());
            newParams.setMargins(22, 22, 0, 0);
            adImage.setLayoutParams(newParams);
        }

        adImage.getLayoutParams().width = DensityUtil.dpToPx(AdSdkFacade.getManager().getApplication(), size);
        adImage.getLayoutParams().height = DensityUtil.dpToPx(AdSdkFacade.getManager().getApplication(), size);
        adImage.requestLayout();
    }

    @Override
    public void onClick() {
        // Display-mode names are compared in lower case, and a missing name becomes an empty
        // string that matches no template.
        String template = !TextUtils.isEmpty(adInfo.getDisplayModeName()) ? adInfo.getDisplayModeName().toLowerCase() : "";
        boolean matchesTemplate = TextUtils.equals(template, StringDecoder.decode(new byte[]{}, 79));
        // Enlarges the image to the 20 dp upper bound only when the template matches, a countdown
        // was activated in shouldRender, and mode still holds the expected type.
        if (matchesTemplate && countdownActive) {
            if ((StringDecoder2.decode(new byte[]{}, 137).equals(mode))) {
                Logger.debug(logTag, StringDecoder.decode(new byte[]{}, 171));
                resizeImage(20);
            }
        }
    }

    @Override
    public boolean shouldRender() {
        // screenSize's first value is used for widths and horizontal offsets and its second for
        // vertical limits.
        IntPair screenSize = DeviceInfo.getScreenSize(AdManager2.getInstance().getApplication());
        FrameLayout.LayoutParams params;
        // Two positions start with wrap-content width; every other position spans the full width.
        if (adInfo.getPosition().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 169))
                || adInfo.getPosition().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 1))) {
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        Logger.info(logTag,  StringDecoder2.decode(new byte[]{}, 25) + adInfo.getSlotId());

        // All four config values are parsed before any branch, so a missing or non-numeric value
        // throws NumberFormatException and the catch below returns false, even in branches that
        // never use them.
        try {
            int width = Integer.parseInt(ConfigStore.fetchConfig(StringDecoder.decode(new byte[]{}, 82)));
            int height = Integer.parseInt(ConfigStore.fetchConfig(StringDecoder.decode(new byte[]{}, 75)));
            int left = Integer.parseInt(ConfigStore.fetchConfig(StringDecoder.decode(new byte[]{}, 6)));
            int top = Integer.parseInt(ConfigStore.fetchConfig(StringDecoder2.decode(new byte[]{}, 123)));
            String adTemplateName = !TextUtils.isEmpty(adInfo.getDisplayModeName()) ? adInfo.getDisplayModeName().toLowerCase() : "";
            if (mode.equals(StringDecoder.decode(new byte[]{}, 183))) {
                    int padding = DensityUtil.dpToPx(getContext(), 10f);
                    Logger.info(StringDecoder2.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 241) + adInfo.getPosition());
                    // Two positions get a centered wrap-content height. Any other position fills
                    // the height over a colored background.
                    if (adInfo.getPosition().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 132))
                            || adInfo.getPosition().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 67))) {
                        params.height = LayoutParams.WRAP_CONTENT;
                        params.gravity = Gravity.CENTER;
                    } else {
                        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 212)));
                        params.height = LayoutParams.MATCH_PARENT;
                    }
                    if (TextUtils.equals(adTemplateName, StringDecoder.decode(new byte[]{}, 156))) {
                        // Makes contentLayout a square whose side is the screen's first value.
                        ViewGroup.LayoutParams tmpLayoutParams = contentLayout.getLayoutParams();
                        tmpLayoutParams.width = screenSize.getFirst();
                        tmpLayoutParams.height = screenSize.getFirst();
                        contentLayout.setLayoutParams(tmpLayoutParams);
                    }
                    String platform = adInfo.getPlugin();
                    int orientation = AdSdkFacade.getManager().getCurrentActivity().getResources().getConfiguration().orientation;
                    if (TextUtils.equals(adTemplateName, StringDecoder2.decode(new byte[]{}, 42))
                            && platform.contains(StringDecoder.decode(new byte[]{}, 19))
                            && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ViewGroup.LayoutParams tmpLayoutParams = contentLayout.getLayoutParams();
                        // Landscape only. For a first value of 1080 the width is 810 and the
                        // height is 810*3/4 = 607 after integer truncation.
                        tmpLayoutParams.width = screenSize.getFirst() * 3 / 4;
                        tmpLayoutParams.height = tmpLayoutParams.width * 3 / 4;
                        contentLayout.setLayoutParams(tmpLayoutParams);
                    }
                    if (TextUtils.equals(adTemplateName, StringDecoder.decode(new byte[]{}, 90))
                            || TextUtils.equals(adTemplateName, StringDecoder2.decode(new byte[]{}, 63))
                            || TextUtils.equals(adTemplateName, StringDecoder2.decode(new byte[]{}, 36))) {
                        // Framed style with 10 dp padding and a background drawable. Splash
                        // display mode 0 shows the close button, and any other mode shows view t9m
                        // and the skip button.
                        contentLayout.setPadding(padding, padding, padding, padding);
                        contentLayout.setBackgroundResource(R.drawable.co6);
                        if (SplashConfig.getInstance().getDisplayMode() == 0) {// 关闭
                            closeButton.setVisibility(View.VISIBLE);
                        } else {// 跳过
                            rootView.findViewById(R.id.t9m).setVisibility(View.VISIBLE);
                            skipButton.setVisibility(View.VISIBLE);
                        }
                    }
                    if (TextUtils.equals(adTemplateName, StringDecoder2.decode(new byte[]{}, 163))) {
                        // A positive value turns on the countdown state and shows the download
                        // button, close icon and image. The size is clamped to 10..20 dp, so 5
                        // becomes 10, 15 stays 15 and 25 becomes 20.
                        int val = adInfo.getInt(StringDecoder.decode(new byte[]{}, 224));
                        Logger.debug(logTag, StringDecoder2.decode(new byte[]{}, 39) + val);
                        if (val > 0) {
                            countdownActive = true;
                            downloadButton.setVisibility(View.VISIBLE);
                            closeIcon.setVisibility(View.VISIBLE);
                            // 尺寸限制在 10 到 20 之间
                            adImage.setVisibility(View.VISIBLE);
                            resizeImage(val >= 20 ? 20 : val < 10 ? 10 : val);
                        }
                    }
            } else if (mode.equals(StringDecoder.decode(new byte[]{}, 124))) {
                    // Replaces params with full-width, centered ones; the parsed config geometry
                    // is ignored here.
                    params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
            } else {
                    // From here on, mode holds this decoded value, which affects the later check
                    // in onClick.
                    mode = StringDecoder.decode(new byte[]{}, 132);
                    // 超出屏幕高度时按剩余高度调整宽度并水平居中
                    if (top > screenSize.getSecond()) {
                        adInfo.reportEvent(StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 126), "", "");
                        return false;
                    } else if ((top + height) > screenSize.getSecond()) {
                        width = screenSize.getSecond() - top;
                        left = (screenSize.getFirst() - width) / 2;
                    }
                    if (TextUtils.equals(adTemplateName, StringDecoder.decode(new byte[]{}, 122))) {
                        // 宽度不足 240dp 时宽高都设为 240dp
                        if (width < DensityUtil.dpToPx(AdSdkFacade.getManager().getContext(), 240f)) {
                            width = height = DensityUtil.dpToPx(AdSdkFacade.getManager().getContext(), 240f);
                        }
                    }
                    params.width = width;
                    params.height = height;
                    params.topMargin = top;
                    params.leftMargin = left;
                    if (TextUtils.equals(adTemplateName, StringDecoder.decode(new byte[]{}, 15))) {
                        // The cast holds because initView added rootView with FrameLayout params.
                        // Both this view and rootView get a height of 90% of the width, so a width
                        // of 600 gives 540.
                        FrameLayout.LayoutParams tmpLayoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                        params.height =
                                tmpLayoutParams.height = (int) (width * 0.9);
                        rootView.setLayoutParams(tmpLayoutParams);
                    }
                    // The computed geometry is saved as strings in the ad's extras; the height
                    // saved is the height variable, not params.height.
                    adInfo.getExtras().put(StringDecoder.decode(new byte[]{}, 141), width + "");
                    adInfo.getExtras().put(StringDecoder.decode(new byte[]{}, 32), height + "");
                    adInfo.getExtras().put(StringDecoder.decode(new byte[]{}, 106), left + "");
                    adInfo.getExtras().put(StringDecoder.decode(new byte[]{}, 52), top + "");
                    if (TextUtils.equals(adTemplateName, StringDecoder.decode(new byte[]{}, 223))
                            || TextUtils.equals(adTemplateName, StringDecoder.decode(new byte[]{}, 164))) {
                        // The same framed style as above, but with 5 dp padding and only the close
                        // button shown.
                        int padding = DensityUtil.dpToPx(getContext(), 5f);
                        contentLayout.setPadding(padding, padding, padding, padding);
                        contentLayout.setBackgroundResource(R.drawable.co6);
                        closeButton.setVisibility(View.VISIBLE);
                    }

                    ViewGroup.LayoutParams proportionParams = contentView.getLayoutParams();
                    // Both cases make contentView full width. Only on screens without a notch is
                    // it also locked to a 1:1 ratio with measure mode 0.
                    if (!ViewRemover.hasNotch(AdSdkFacade.getManager().getCurrentActivity())) {
                        proportionParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        contentView.setAspectRatio(1f);
                        contentView.setMeasureMode(0);
                    } else {
                        proportionParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    contentView.setLayoutParams(proportionParams);
            }
            // Reached by all three mode branches; the params are applied only when nothing above
            // threw.
            setLayoutParams(params);
        } catch (Exception e) {
            adInfo.reportEvent(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 220), "", "");
            Logger.error(logTag, StringDecoder2.decode(new byte[]{}, 47) + adInfo.getSlotId() + StringDecoder.decode(new byte[]{}, 222), e);
            return false;
        }
        return true;
    }
}
