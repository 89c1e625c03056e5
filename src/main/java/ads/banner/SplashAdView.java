/*
 * Builds a full-screen splash ad inside the inherited ad view. initView inflates one of two
 * layouts based on the SplashConfig display mode, fills the text fields, registers the clickable
 * views and creates a four-second countdown. It then adds the inflated tree to this view.
 * Afterwards showImage or showView places the media in adContainer, with buttonContainer layered
 * at its bottom-right corner. finishLoad starts the countdown, and close or the countdown's end
 * cancels it and closes the view. initView must run first, because it assigns every field the
 * later methods use.
 */
package ads.banner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sdk.ads.manager.AdInfo;
import app.ads.manager.ViewEventCallback;
import app.ad.NativeAd2;
import app.ad.OverlayLayer;
import app.ad.view.AbstractAdView;
import app.config.SplashConfig;
import app.sdk.common.core.cache.ImageCache;
import app.net.log.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import com.actionbutton.ActionButtonView;
import com.ratiolayout.RatioFrameLayout;
import com.yh.jjsdzz.nearme.gamecenter.R;

//开屏
public class SplashAdView extends AbstractAdView {

    /**
     * Only forwards the context and ad data to the superclass. The view tree is built later in
     * initView, not here.
     */
    public SplashAdView(Context context, NativeAd2 adData) {
        super(context, adData);
    }

    /**
     * Created in initView. showImage and showView add it to adContainer after the media, so it
     * draws on top, and then fill it through addSourceRow.
     */
    public LinearLayout buttonContainer;
    public RatioFrameLayout adContainer; //广告内容
    public ViewGroup rootContainer;
    public TextView countdownText;                     //倒计时

    /**
     * Adds two full-size layers to the container: an image, then a stretched mask drawable that
     * draws above it because it is added later. With a bitmap, both layers are filled at once.
     * Otherwise the image comes from getImageUrl, and nothing is added when that URL is empty.
     */
    public final void addBackground(RatioFrameLayout container, Bitmap originBitmap) {
        if (originBitmap != null) {
            // 创建图片视图
            container.addView(createImageView(getContext(), originBitmap), new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
            ));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.urp);
            container.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                //设置开屏的背景
                ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        )
                );

                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.urp);
                container.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageCache.LoadCallback imageLoadCallback = new ImageCache.LoadCallback() {
                    @Override
                    public void onLoadFail(String url, String error) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 76) + error);
                    }

                    @Override
                    public void onLoadSuccess(String url, Bitmap bitmap) {
                        // A successful load is ignored when adInfo is null or the bitmap is null,
                        // which leaves the image layer blank under the mask.
                        if (adInfo == null) {
                            Logger.error(StringDecoder2.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 10));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 31));
                            return;
                        }

                        Logger.debug(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 136));
                        imageView.setImageBitmap(bitmap);
                    }
                };

                // The callback may run after this method returns, so the final debug log below
                // does not mean the image has loaded.
                loadImage(imageUrl, imageLoadCallback);
            }
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 191));
    }

    /**
     * Needs initView to have set countdownText first. Tapping the countdown text skips the ad
     * through close, which also cancels the timer.
     */
    public final void bindClickListeners(ActionButtonView actionButton) {
        // 拦截视图本身的点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不做任何处理
            }
        });

        // 跳过按钮
        countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // 操作按钮
        bindClickTarget(actionButton.getLabelView());
    }

    /**
     * The key is a constant from the decoder and does not depend on the ad data.
     */
    @Override
    public String getKey() {
        return StringDecoder.decode(new byte[]{}, 214);
    }

    /**
     * Makes this view fill its parent with centred gravity, and always allows rendering.
     */
    @Override
    public boolean shouldRender() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
        return true;
    }

    /**
     * Stays null until initView creates it, which is why finishLoad and close check for null.
     */
    public CountDownTimer countDownTimer;

    /**
     * The four-second countdown starts only after the superclass has finished loading, so the
     * display time is counted from that point.
     */
    @Override
    public void finishLoad(ViewEventCallback listener, String key) {
        super.finishLoad(listener, key);
        if (countDownTimer != null)
            countDownTimer.start();
    }

    /**
     * Cancelling first stops a pending onFinish from calling close a second time after the user
     * has skipped.
     */
    @Override
    public void close() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.close();
    }

    @Override
    public void showImage(Bitmap uiImage) {
        // With no bitmap, nothing is added. A status of -1 sets a load-failed notice; any other
        // status reports an event through adInfo. In both cases imageLoaded is cleared.
        if (uiImage == null) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 246));
            if (adInfo.getStatus() == -1) {
                AdInfo.setNoticeTitle(adInfo.getNotice(StringDecoder2.decode(new byte[]{}, 21)), AdInfo.EventType.LOAD_FAILED, adInfo.getExtraInfo());
            } else {
                adInfo.reportEvent(StringDecoder.decode(new byte[]{}, 119), "", "", "");
            }
            imageLoaded = false;
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(uiImage);
        imageView.setId(R.id.yb1);
        int w = uiImage.getWidth();
        int h = uiImage.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // An image under 150 px on either side keeps its pixel size and is centred instead of
        // being stretched. For example, a 120x300 image stays 120x300.
        if (w < 150 || h < 150) {
            layoutParams.width = w;
            layoutParams.height = h;
        }

        // Only landscape images change the container ratio. For example, 1200x600 gives 2.0, while
        // portrait and square images keep the ratio from the measure mode.
        if (w > h) {
            adContainer.setAspectRatio(w * 1.0f / h);
        }

        adContainer.addView(imageView, layoutParams);

        FrameLayout.LayoutParams layoutParamsButton = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsButton.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        adContainer.addView(buttonContainer, layoutParamsButton);
        addSourceRow(buttonContainer);
    }

    /**
     * Rendered content uses a fixed 4:3 frame: 1.3333334 is 4/3. The content fills the width,
     * wraps its height and is centred over the background.
     */
    @Override
    public void showView(View renderedView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        adContainer.setAspectRatio(1.3333334f);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 208) + 1.3333334f);
        // A null bitmap sends addBackground down its URL path. The background and mask are added
        // before the rendered view, so the rendered view sits above them.
        addBackground(adContainer, null);
        adContainer.addView(renderedView, layoutParams);

        FrameLayout.LayoutParams layoutParamsButton = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsButton.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        adContainer.addView(buttonContainer, layoutParamsButton);
        addSourceRow(buttonContainer);
    }

    @Override
    public void initView() {
        // Display mode 0 selects layout so5 and measure mode 0. Any other value selects pjc and
        // measure mode 1.
        int displayMode = SplashConfig.getInstance().getDisplayMode();
        if (displayMode == 0) {
            rootContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.so5, null);
        } else {
            rootContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.pjc, null);
        }
        TextView sourceText = rootContainer.findViewById(R.id.qdo);
        countdownText = rootContainer.findViewById(R.id.y07);
        adContainer = rootContainer.findViewById(R.id.af5);
        TextView titleText = rootContainer.findViewById(R.id.hey);
        ActionButtonView actionButton = rootContainer.findViewById(R.id.jli);
        // The label gets id g86 so that it matches the call-to-action id given to the view binder
        // below.
        actionButton.getLabelView().setId(R.id.g86);
        buttonContainer = new LinearLayout(getContext());
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonContainer.setId(R.id.koh);

        // The binder maps layout ids to the roles title, source, call to action, media container
        // and button container. It is stored in the inherited viewBinder field.
        OverlayLayer.ViewBinder viewBinder = new OverlayLayer.ViewBinder(
                rootContainer);
        viewBinder.setCallToActionId(R.id.g86);
        viewBinder.setSourceId(R.id.qdo);
        viewBinder.setTitleId(R.id.hey);
        viewBinder.setMediaContainerId(R.id.af5);
        viewBinder.setButtonContainerId(R.id.koh);
        this.viewBinder = viewBinder;

        if (displayMode == 0) {
            adContainer.setMeasureMode(0);
        } else {
            adContainer.setMeasureMode(1);
        }

        // Ticks every 100 ms for 4000 ms. remaining uses integer division and the label shows
        // remaining+1. For example, 3950 ms shows 4, 2500 ms shows 3 and 400 ms shows 1. A tick at
        // exactly 4000 ms gives 4 and is skipped, leaving the text hidden.
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long remaining = millisUntilFinished / 1000;
                if (countdownText != null && remaining < 4)
                {
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(StringDecoder.decode(new byte[]{}, 131) + (remaining + 1) + StringDecoder2.decode(new byte[]{}, 23));
                }
            }

            @Override
            public void onFinish() {
                close();
            }
        };

        View view = rootContainer.findViewById(R.id.ggi);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(0, 0, 0, 0);
        // The cast requires this view's parent, in both layouts, to give it FrameLayout params;
        // otherwise it throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        view.setLayoutParams(params);
        clickableViews.add(view);

        // Without ad data, the method returns before rootContainer is added, so the view stays
        // empty and no click listeners are bound.
        if (adData == null) return;

        if (actionButton != null) {
            actionButton.setPrimaryColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 112)));
            actionButton.setSecondaryColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 139)));
        }
        // Description defaults to empty, while title and call-to-action text start from decoded
        // defaults. Each is replaced only when the ad supplies a non-empty value.
        String desc = "";
        String title = StringDecoder.decode(new byte[]{}, 244);
        String ctaText = StringDecoder2.decode(new byte[]{}, 102);
        if (!TextUtils.isEmpty(adData.getDesc()))
            desc = adData.getDesc();
        if (!TextUtils.isEmpty(adData.getTitle()))
            title = adData.getTitle();
        if (!TextUtils.isEmpty(adData.getClickText()))
            ctaText = adData.getClickText();

        if (sourceText != null && !TextUtils.isEmpty(title)) {
            sourceText.setText(title);
        }
        // The description wins over the title. For example, an empty description with title X
        // shows X.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            String description = !TextUtils.isEmpty(desc) ? desc : title;
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(description);
        }
        clickableViews.add(adContainer);
        clickableViews.add(actionButton);
        actionButton.getLabelView().setText(ctaText);
        // Fills the app name, version and icon before the listeners are bound and the tree is
        // attached.
        loadAppInfo();
        bindClickListeners(actionButton);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 19));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The root is attached last, after every child has been filled and bound.
        addView(rootContainer, layoutParams);
    }

    /**
     * Reads this app's own package entry: the label through its resource id, plus versionName and
     * the launcher icon. If the package lookup fails, the stack trace is printed and the three
     * views keep their layout values.
     */
    public final void loadAppInfo() {
        TextView appName = rootContainer.findViewById(R.id.hb2);
        TextView appVersion = rootContainer.findViewById(R.id.m7h);
        ImageView appIcon = rootContainer.findViewById(R.id.dg);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = info.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(labelRes));
            appVersion.setText(info.versionName);
            appIcon.setImageDrawable(info.applicationInfo.loadIcon(packageManager)); // 显示应用图标
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
