/*
 * Builds and lays out a banner-style native ad view. initView first calls selectLayoutRes, which
 * turns the ad's display mode into layoutType and inflates rootView; it then finds the title,
 * subtitle, action button, close button and image views in rootView, registers which views count
 * as ad clicks, and adds rootView to this view. showImage, showView and showBitmap fill the
 * aspect-ratio image area with the creative and a mask overlay, then add imageRow in the
 * bottom-right corner. adjustSizeForScreen sets orientation from the display size and, in
 * landscape, installs a pre-draw listener that resizes the image area and animatedView. The close
 * container starts invisible and is shown after the delay from getPriority. Because layoutType,
 * orientation, rootView and the found views are shared fields, selectLayoutRes must run before the
 * other methods, as initView arranges.
 */
package ads.banner;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.ratio.AspectRatioFrameLayout;
import com.styled.StyledTextView;
import com.yh.jjsdzz.nearme.gamecenter.R;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.decode.TextDecoder;
import app.sdk.ads.manager.AdInfo;
import app.ads.manager.ViewEventCallback;
import app.ad.NativeAd2;
import app.ad.OverlayLayer;
import app.ad.view.AbstractAdView;
import app.toast.DensityUtil;
import app.sdk.common.core.cache.ImageCache;
import app.net.log.Logger;
import app.assets.loader.StatusBarUtils;

import java.util.List;

public class BannerAdView2 extends AbstractAdView {
    /**
     * Resource id picked by selectLayoutRes from the display mode; it is inflated into rootView
     * right after it is chosen.
     */
    public int layoutRes;
    /**
     * Aspect-ratio frame with id af5. It holds the creative, the mask overlay and imageRow, and
     * adjustSizeForScreen resizes it in landscape.
     */
    public AspectRatioFrameLayout imageContainer;
    /**
     * Horizontal row created in initView. showImage and showView pin it to the bottom-right of
     * imageContainer before addSourceRow fills it, so it can be attached only once.
     */
    public LinearLayout imageRow;
    public View rootView;
    public TextView titleView;
    public TextView subtitleView;

    public TextView actionButton;
    /**
     * Close button. Its size depends on layoutType in applyCloseButtonSize and onClick, and its
     * taps go through the Resolver.
     */
    public View closeButton;
    /**
     * View with id e0q. applyCloseButtonSize hides it, and initView and finishLoad make it visible
     * again, either at once or after getPriority milliseconds.
     */
    public FrameLayout container;
    /**
     * May be null; when it is, a close tap always calls close().
     */
    public Resolver listener;
    /**
     * Display mode from adInfo; selectLayoutRes sets it to 3 when the mode is unsupported. Range
     * 9–17 is treated as one family in the image and sizing code, but modes 16 and 17 are turned
     * into 3, so only 9–15 reach that code. Value 15 gets the wide layout and the slide-in
     * animation.
     */
    public int layoutType;

    // 0: 横屏, 1: 竖屏
    public int orientation;
    /**
     * Display size in pixels, written by adjustSizeForScreen. screenHeight is also the start value
     * of the layout-15 entry animation, so it is 0 if that method has not run.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Counts onPreDraw passes. Because the listener removes itself once the count exceeds 1, its
     * body runs three times (counts 0, 1 and 2), and the third run happens after removal.
     */
    public int preDrawCount;
    /**
     * Pixel offset parsed in shouldRender; 0 means no offset is applied.
     */
    public int topMargin;
    /**
     * View with id ggi that wraps the image area. The pre-draw listener sets its width, and it is
     * one of the clickable views.
     */
    public View animatedView;


    public AspectRatioFrameLayout getImageContainer() {
        return imageContainer;
    }
    public BannerAdView2(Context context, NativeAd2 adData) {
        super(context, adData);
    }
    /**
     * Called when the close button is tapped: a result of 1 makes the view call cleanup(0), and
     * any other value makes it call close().
     */
    public interface Resolver {
        int resolve(AdInfo info);
    }

    public void setListener(final Resolver listener) {
        this.listener = listener;
    }
    @Override
    public void cleanup(int state) {
        super.cleanup(state);
    }
    /**
     * bm must be non-null, since its size is read at once. The ImageView made here goes on top of
     * whatever showBitmap adds, and imageRow goes on top of both, so calling this twice would try
     * to attach imageRow to a second parent.
     */
    @Override
    public void showImage(Bitmap bm) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ScaleType.FIT_CENTER);
        iv.setImageBitmap(bm);
        iv.setId(R.id.yb1);
        int bitmapWidth = bm.getWidth();
        int bitmapHeight = bm.getHeight();
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity=Gravity.CENTER;
        // The float cast keeps the fraction, so 640x400 gives 1.6. A zero width gives 0, which the
        // branch below replaces with 1.6. Square images under 150 px, such as 100x100, keep their
        // pixel size instead of filling the frame.
        float aspect=(float)bitmapWidth/bitmapHeight;

        // 小的正方形图片按原尺寸显示
        if (bitmapWidth==bitmapHeight && (bitmapWidth<150 || bitmapHeight<150)){
                layoutParams.width=bitmapWidth;
                layoutParams.height=bitmapHeight;
        }
        // Layouts outside 9–17 take the bitmap's own ratio. Layout 15 instead gets padding of 2 dp
        // sideways and 4 dp vertically plus a framed background. Layouts 9–14 keep the ratio
        // already set on the container.
        if (layoutType < 9 || layoutType > 17) {
            if (aspect==0){
                imageContainer.setAspectRatio(1.6f);
            }else {
                imageContainer.setAspectRatio(aspect);
            }
        } else if (layoutType == 15) {
            int vertical = DensityUtil.dpToPx(getContext(), 4);
            int horizontal = DensityUtil.dpToPx(getContext(), 2);
            iv.setPadding(horizontal, vertical, horizontal, vertical);
            iv.setBackgroundResource(R.drawable.r_5);
        }
        Logger.d(TextDecoder.decode(new byte[]{}, 93), TextDecoder.decode(new byte[]{}, 185) + layoutType
                + StringDecoder.decode(new byte[]{}, 98) + imageContainer.getAspectRatio());
        if (layoutType != 15) {
            // Every layout except 15 also passes an RGB_565 mutable copy to showBitmap and stores
            // it on adData. That copy lies underneath the FIT_CENTER view added next.
            Bitmap local=bm.copy(Bitmap.Config.RGB_565,true);
            adData.setBitmap(local);
            showBitmap(imageContainer, local);
        }
        // This view is added after showBitmap's children, so it draws above them and above their
        // mask.
        imageContainer.addView(iv,layoutParams);
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        imageContainer.addView(imageRow, rowParams);
        addSourceRow(imageRow);
    }

    /**
     * With a bitmap, the result depends on orientation (0, the landscape branch, until
     * adjustSizeForScreen sets it). Landscape always adds the image plus the mask. Portrait
     * layouts 9–17 do the same, while other portrait layouts add a cropped image at 5:3 only when
     * the bitmap is narrow or small. With no bitmap, the image is loaded by URL into a placeholder
     * view.
     */
    public final void showBitmap(final AspectRatioFrameLayout target, Bitmap bitmap) {
        if (bitmap != null) {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                if (layoutType >= 9 && layoutType <= 17) {
                    ImageView content = createImageView(getContext(), bitmap);
                    FrameLayout.LayoutParams parent = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    target.addView(content, parent);

                    //遮罩图
                    ImageView maskView = new ImageView(getContext());
                    maskView.setScaleType(ScaleType.FIT_XY);
                    maskView.setImageResource(R.drawable.urp);
                    target.addView(maskView, new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                } else {
                    // For example, 800x600 (ratio 1.33 < 1.67) or 1200x100 (under 150 px high) is
                    // cropped into a 5:3 frame. A 1000x500 image (ratio 2.0, both sides at least
                    // 150) adds nothing here.
                    if (width / height < 5f / 3f || width < 150 || height < 150) {
                        Logger.d(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 102)
                                + 5f / 3f);
                        target.setAspectRatio(5f / 3f);
                        ImageView content = createImageView(getContext(), bitmap);
                        content.setScaleType(ScaleType.CENTER_CROP);
                        target.addView(content, new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        //遮罩图
                        ImageView maskView = new ImageView(getContext());
                        maskView.setScaleType(ScaleType.FIT_XY);
                        maskView.setImageResource(R.drawable.urp);
                        target.addView(maskView, new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                ImageView content = createImageView(getContext(), bitmap);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                target.addView(content, layoutParams);
                //遮罩图
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.urp);
                target.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
} else {
        // 没有图片时按地址异步加载
        final String url = getImageUrl();
        // The placeholder ImageView and the mask are added before the load starts, so the loaded
        // bitmap appears under the mask in the same place. An empty URL only sets a background
        // color.
        if (!TextUtils.isEmpty(url)) {
            final ImageView imageView = createImageView(getContext(), null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            target.addView(imageView, layoutParams);
            //遮罩图
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.urp);
            target.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loadImage(url, new ImageCache.LoadCallback() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    // Results that arrive after adInfo has become null are dropped without
                    // touching the views.
                    if(adInfo==null){
                        Logger.w(TextDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 40));
                        return;
                    }
                    // A successful load with a null bitmap is handled like a failure: the frame
                    // gets a fallback background color.
                    if (bitmap == null) {
                        Logger.d(TextDecoder.decode(new byte[]{}, 33), TextDecoder.decode(new byte[]{}, 37));
                        target.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 80)));
                        return;
                    }
                    Logger.d(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 147));
                    // The loaded bitmap is stored on adData as well as shown, so later calls to
                    // showView find it through adData.getBitmap().
                    adData.setBitmap(bitmap);
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadFail(String url, String msg) {
                    if(adInfo==null){
                        Logger.w(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 29));
                        return;
                    }
                    Logger.d(TextDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 151) + msg);
                    target.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 236)));
                }
            });
        } else {
            target.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 254)));
        }
}
        Logger.d(TextDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 102));
        }

    @Override
    public void showView(View content) {
        // Puts a supplied content view into the image area at a fixed 1.6 ratio. showBitmap first
        // draws the stored bitmap, or starts a URL load when it is null, beneath it. imageRow is
        // added last, so this and showImage together must run only once per view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        imageContainer.setAspectRatio(1.60f);
        Logger.d(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 16) + 1.60f);

        showBitmap(imageContainer, adData.getBitmap());

        imageContainer.addView(content, layoutParams);

        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        imageContainer.addView(imageRow, rowParams);
        addSourceRow(imageRow);

        // Layout 15 also moves the image area down and changes the text container sizes through
        // applyWideLayout.
        if (layoutType == 15) {
            applyWideLayout(imageContainer);
        }
    }





    /**
     * Landscape is chosen only when width exceeds height, so a square display counts as portrait.
     * Portrait only records the orientation. Landscape stretches target to full height, makes
     * params wrap the width and fill the height, and resizes after measuring through a pre-draw
     * listener.
     */
    public final void adjustSizeForScreen(final AspectRatioFrameLayout target, FrameLayout.LayoutParams params) {
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 21));
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        if (screenWidth > screenHeight) {
            // 横屏
            Logger.d(TextDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 5));
            orientation = 0;
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            target.setLayoutParams(layoutParams);
        } else {
            // 竖屏
            Logger.d(TextDecoder.decode(new byte[]{}, 60), TextDecoder.decode(new byte[]{}, 29));
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }
        target.setMeasureMode(orientation);
        if (orientation == 0) {
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.MATCH_PARENT;
            Logger.d(TextDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 247));
            // Resets the shared counter so the listener registered below gets its three passes.
            preDrawCount = 0;
            // Layouts 2 and 5 let the view with id sn7 size its width to its content when that
            // view exists in the layout.
            if ((layoutType == 2 || layoutType == 5) ) {
                View icon = rootView.findViewById(R.id.sn7);
                if(icon!=null){
                    ViewGroup.LayoutParams lp=icon.getLayoutParams();
                    lp.width=LayoutParams.WRAP_CONTENT;
                    icon.setLayoutParams(lp);
                }
            }


            // 绘制前按图片区域的实际尺寸调整外层宽度
            target.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        // Returning false cancels the pending draw on every pass, so the frames
                        // drawn before the sizes settle are not shown. Each pass reads the sizes
                        // measured after the previous pass changed them.
                        @Override
                        public boolean onPreDraw() {
                            // The listener is removed during the third pass, but the rest of the
                            // body still runs on that pass.
                            if (preDrawCount > 1) {
                                // 删除注册的Listener
                                target.getViewTreeObserver().removeOnPreDrawListener(this);
                            }
                            ViewGroup.LayoutParams parentLayoutParams = animatedView.getLayoutParams();
                            if (parentLayoutParams != null) {
                                int paddingLeft = animatedView.getPaddingLeft();
                                int paddingRight = animatedView.getPaddingRight();
                                int width;
                                //判断layouttype
                                if (layoutType >= 9 && layoutType <= 17) {
                                    // The outer width is the image width plus animatedView's side
                                    // padding, plus 10 dp per side for layouts 9–17.
                                    width = paddingLeft + target.getWidth() + paddingRight + DensityUtil.dpToPx(getContext(), 10) *2;
                                } else {
                                    width = paddingLeft + target.getWidth() + paddingRight;
                                }
                                // 90% of the root height is the minimum outer width; for a 1000 px
                                // root, h is 900.
                                int h = rootView.getHeight()*9/10;
                                ViewGroup.LayoutParams imageContainerLayoutParams = target
                                        .getLayoutParams();
                                Logger.d(TextDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 110)+width
                                        +StringDecoder.decode(new byte[]{}, 14)+target.getHeight()
                                        +TextDecoder.decode(new byte[]{}, 197)+target.getAspectRatio());
                                Logger.d(TextDecoder.decode(new byte[]{}, 90), TextDecoder.decode(new byte[]{}, 113)+width
                                        +TextDecoder.decode(new byte[]{}, 203)+h);
                                // Too narrow: the image is widened so the outer width equals h.
                                // With h = 900, zero padding and a layout outside 9–17, the image
                                // becomes 900 px wide. Its ratio is then reset to 900 divided by
                                // the current height.
                                if (width < h ) {
                                    if (layoutType >= 9 && layoutType <= 17) {
                                        imageContainerLayoutParams.width = h - paddingLeft
                                                - paddingRight - DensityUtil.dpToPx(getContext(), 10) *2;
                                    } else {
                                        imageContainerLayoutParams.width = h - paddingLeft
                                                - paddingRight;
                                    }
                                    Logger.d(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 82)+imageContainerLayoutParams.width);
                                    target.setAspectRatio((float)imageContainerLayoutParams.width/(float)target.getHeight());
                                    target.setLayoutParams(imageContainerLayoutParams);
                                    width = h;
                                } else {
                                    // When the measured ratio is more than 1 away from the set
                                    // ratio, the width is rebuilt from height times that ratio,
                                    // and the ratio is cleared. For example, with ratio 1.6 and a
                                    // measured 800x300 (2.67), the width becomes 480.
                                    float ratio = (float) target.getWidth()
                                            / (float) target.getHeight();

                                    if (target.getAspectRatio()!=0 && (ratio > target.getAspectRatio()+1
                                            || ratio < target.getAspectRatio() - 1)){
                                        Log.d(StringDecoder.decode(new byte[]{}, 201), TextDecoder.decode(new byte[]{}, 62)+target.getAspectRatio());
                                        imageContainerLayoutParams.width = (int) (target.getHeight() * target.getAspectRatio());
                                        target.setAspectRatio(0);
                                        target.setLayoutParams(imageContainerLayoutParams);

                                        if (layoutType >= 9 && layoutType <= 17) {
                                            width = imageContainerLayoutParams.width + paddingLeft
                                                    + paddingRight + DensityUtil.dpToPx(getContext(), 10) *2;
                                        } else {
                                            width = imageContainerLayoutParams.width + paddingLeft
                                                    + paddingRight;
                                        }
                                    } else if (target.getAspectRatio() == 0.0) {
                                        // A ratio of 0, as left by the previous pass, is replaced
                                        // by 1.6 with width = height x 1.6. A measured ratio
                                        // within 1 of the set ratio falls through with the width
                                        // unchanged.
                                        Log.d(StringDecoder.decode(new byte[]{}, 186), TextDecoder.decode(new byte[]{}, 87)+target.getAspectRatio());
                                        imageContainerLayoutParams.width = (int) (target.getHeight() * 1.6);
                                        target.setAspectRatio((float) 1.6);
                                        target.setLayoutParams(imageContainerLayoutParams);
                                        Log.d(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 180)+imageContainerLayoutParams.width
                                                +StringDecoder.decode(new byte[]{}, 97)+imageContainerLayoutParams.height);
                                        if (layoutType >= 9 && layoutType <= 17) {
                                            width = imageContainerLayoutParams.width + paddingLeft
                                                    + paddingRight + DensityUtil.dpToPx(getContext(), 10) *2;
                                        } else {
                                            width =imageContainerLayoutParams.width + paddingLeft
                                                + paddingRight;
                                    }
                                    }else if(target.getAspectRatio()==0.0){
                                        Logger.i(TextDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 192)+target.getAspectRatio());
                                        imageContainerLayoutParams.width = (int) (target.getHeight() * 1.6);
                                        target.setAspectRatio((float) (1.6));
                                        target.setLayoutParams(imageContainerLayoutParams);
                                        Logger.i(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 218)+imageContainerLayoutParams.width
                                                +StringDecoder.decode(new byte[]{}, 179)+imageContainerLayoutParams.height);
                                        if (layoutType >= 9 && layoutType <= 17) {
                                            width = imageContainerLayoutParams.width + paddingLeft
                                                    + paddingRight + DensityUtil.dpToPx(getContext(), 10) *2;
                                        } else {
                                            width =imageContainerLayoutParams.width + paddingLeft
                                                    + paddingRight;
                                        }
                                    }else if(target.getAspectRatio()==0.0){
                                       Logger.i(TextDecoder.decode(new byte[]{}, 156),TextDecoder.decode(new byte[]{}, 76)+target.getAspectRatio());
                                        imageContainerLayoutParams.width = (int) (target.getHeight() * 1.6);
                                        target.setAspectRatio((float)1.6);
                                        target.setLayoutParams(imageContainerLayoutParams);
                                        Logger.i(StringDecoder.decode(new byte[]{}, 142),StringDecoder.decode(new byte[]{}, 157)+imageContainerLayoutParams.width
                                                +StringDecoder.decode(new byte[]{}, 242)+imageContainerLayoutParams.height);
                                        if (layoutType >= 9 && layoutType <= 17) {
                                            width = imageContainerLayoutParams.width + paddingLeft
                                                    + paddingRight + DensityUtil.dpToPx(getContext(), 10) *2;
                                        } else {
                                            width =imageContainerLayoutParams.width + paddingLeft
                                                    + paddingRight;
                                        }
                                    }
                                }

                                // 调整作为动画对象的view的绝对大小
                                parentLayoutParams.width = width;
                                // animatedView ends up exactly as wide as the computed outer width
                                // and as tall as its parent.
                                parentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                animatedView.setLayoutParams(parentLayoutParams);

                            }
                            preDrawCount++;
                            return false;
                        }
                    });
        }
    }

    public TextView getActionButton() {
        return actionButton;
    }

    /**
     * Returns the cached binder. initView always sets viewBinder, so a new binder with the same
     * ids is built only before initView has run.
     */
    public OverlayLayer.ViewBinder createViewHolder() {
        if (viewBinder != null) {
            return viewBinder;
        }
        OverlayLayer.ViewBinder binder = new OverlayLayer.ViewBinder(rootView);
        binder.setContainer(R.id.af5);
        binder.setImageRow(R.id.koh);
        binder.setActionButton(R.id.g86);
        binder.setSubtitle(R.id.qdo);
        binder.setTitle(R.id.hey);
        viewBinder = binder;
        return binder;
    }

    public List<View> getClickableViews() {
        return clickableViews;
    }

    public final void applyWideLayout(AspectRatioFrameLayout container) {
        // 让图片区域距离顶部留下些距离
        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The 44 dp is added to the current margin, so each call moves the image area down again.
        // These casts require the parent types that layout 15's resource provides.
        containerLp.topMargin = DensityUtil.dpToPx(getContext(), 44) + containerLp.topMargin;
        container.setLayoutParams(containerLp);
        RelativeLayout textContainer = rootView.findViewById(R.id.d1r);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 0;
        textContainer.setLayoutParams(layoutParams);
        RelativeLayout layout = rootView.findViewById(R.id.r32);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layout.setLayoutParams(params);
    }

    @Override
    public String getKey() {
        return StringDecoder.decode(new byte[]{}, 121);
    }

    /**
     * Several display modes share a layout: 9/10, 11/12, 13/14, 19–23 and 24–26. Any other value
     * (including 0, 16, 17, 18 and 27 and up) is reported as an error and rendered as mode 3.
     */
    public final void selectLayoutRes() {
        layoutType = adInfo.getDisplayMode();
        switch (layoutType) {
        case 1:
            layoutRes = R.layout.tid;
            break;
        case 2:
            layoutRes = R.layout.l39;
            break;
        case 3:
            layoutRes = R.layout.zd2;
            break;
        case 4:
            layoutRes = R.layout.xbu;
            break;
        case 5:
            layoutRes = R.layout.dsk;
            break;
        case 6:
            layoutRes = R.layout.s3j;
            break;
        case 7:
            layoutRes = R.layout.die;
            break;
        case 8:
            layoutRes = R.layout.mc0;
            break;
        case 9:
        case 10:
            layoutRes = R.layout.jd3;
            break;
        case 11:
        case 12:
            layoutRes = R.layout.zj3;
            break;
        case 13:
        case 14:
            layoutRes = R.layout.i43;
            break;
        case 15:
            layoutRes = R.layout.iax;
            break;
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
            layoutRes = R.layout.zd2;
            break;
        case 24:
        case 25:
        case 26:
            layoutRes = R.layout.zj3;
            break;

        default:
            adInfo.reportError(TextDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 67), "", "");
            layoutType = 3;
            layoutRes = R.layout.zd2;
            break;
        }
        // Inflated without a parent, so the root's XML layout params are not applied. initView
        // sets them when it adds rootView.
        rootView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        // 绘制底色
        if (!adInfo.getDisplayModeName().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 7))
                && !adInfo.getDisplayModeName().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 78))) {
            // This view gets a background color unless the display mode name matches either of the
            // two names compared above.
            this.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 132)));
        }
    }

    @Override
    public boolean shouldRender() {
        // The value is parsed with Integer.parseInt, so a non-numeric string throws
        // NumberFormatException out of this method.
        if(!TextUtils.isEmpty(adInfo.getString(StringDecoder.decode(new byte[]{}, 155)))){
            topMargin=Integer.parseInt(adInfo.getString(TextDecoder.decode(new byte[]{}, 207)));
        }

        FrameLayout.LayoutParams params = null;
        // Modes other than the two named ones fill the parent; those two wrap their content.
        // Either way the view is centered.
        if (!adInfo.getDisplayModeName().equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 239))
                && !adInfo.getDisplayModeName().equalsIgnoreCase(TextDecoder.decode(new byte[]{}, 128))) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER;

        if(getChildCount() ==1 && topMargin>0 ){
            // The offset applies only when this view holds exactly one child. That child's params
            // object is changed in place, and the setLayoutParams call below requests the layout
            // pass that reads it.
            View adView=getChildAt(0);
            FrameLayout.LayoutParams p= (FrameLayout.LayoutParams) adView.getLayoutParams();
            p.gravity=Gravity.CENTER_HORIZONTAL;
            p.topMargin=topMargin;
        }

        // adcontent的参数设置
        this.setLayoutParams(params);
        // Always reports that the view should render.
        return true;
    }

    @Override
    public void finishLoad(ViewEventCallback adListener, String errorMsg) {
        super.finishLoad(adListener, errorMsg);
        // getPriority's result is used as a delay in milliseconds. A delay of 0 or less shows the
        // container at once. new Handler() binds to the calling thread's looper, so this must run
        // on a thread that has one.
        int delayMillis = getPriority(adInfo);
        if (delayMillis > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (container != null) {
                        container.setVisibility(VISIBLE);
                    }
                }
            }, delayMillis);
        } else {
            if (container != null) {
                container.setVisibility(VISIBLE);
            }
        }

        if (layoutType == 15) {
            // Layout 15 runs the named property of view ggi from screenHeight down to 0 over 500
            // ms. This repeats the animation that initView already started.
            animation = ObjectAnimator.ofFloat(rootView.findViewById(R.id.ggi),StringDecoder.decode(new byte[]{}, 52),
                    ((float)screenHeight),0.0f);
            animation.setDuration(500);
            animation.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            // Other layouts pulse the action button's two scale properties 1 → 0.8 → 1 once a
            // second, forever. The set is kept in animation.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 50), 1f, 0.8f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 71), 1f, 0.8f, 1f);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(1000);
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
            animation = animatorSet;

        }
    }

    @Override
    public void close() {
        super.close();
    }


    /**
     * Needs the views that initView finds, and closeButton must not be null. After wiring the
     * close button and the action button, an empty click listener is set on the whole view. That
     * listener takes taps that miss every child, so they never reach the views beneath.
     */
    public final void bindClickListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    // Each close tap asks the resolver again, so its answer can change between
                    // taps.
                    int state = listener.resolve(adInfo);
                    if (state == 1) {

                        cleanup(0);
                    } else {
                        close();
                    }
                } else {
                    close();
                }
            }
        });

        bindClickTarget(actionButton);

        // 拦截本视图的点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }


    /**
     * The order matters. Views are looked up only after selectLayoutRes has inflated rootView.
     * applyCloseButtonSize hides the container before it is shown again at the end.
     * adjustSizeForScreen sets orientation before the portrait margin check below reads it.
     */
    @Override
    public void initView() {
        selectLayoutRes();

        // 创建viewHolder
        OverlayLayer.ViewBinder viewHolder=new OverlayLayer.ViewBinder(rootView);
        viewHolder.setContainer(R.id.af5);
        viewHolder.setImageRow(R.id.koh);
        viewHolder.setActionButton(R.id.g86);
        viewHolder.setSubtitle(R.id.qdo);
        viewHolder.setTitle(R.id.hey);
        viewBinder =viewHolder;

        subtitleView = rootView.findViewById(R.id.qdo);
        closeButton = rootView.findViewById(R.id.y07);
        container = rootView.findViewById(R.id.e0q);
        imageContainer = rootView.findViewById(R.id.af5);
        titleView = rootView.findViewById(R.id.hey);
        actionButton = rootView.findViewById(R.id.g86);
        // Layouts without a plain g86 text view must contain a styled text view with id jli. Its
        // inner TextView is used as the action button.
        if (actionButton == null) {
            // 没有文字按钮时,取自定义控件中的TextView
            StyledTextView customTextView = rootView.findViewById(R.id.jli);
            actionButton = customTextView.getTextView();
            // TextView的id需要再次设置,否则无法定位到自定义的文字
            actionButton.setId(R.id.g86);
            customTextView.setTextColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 162)));
            customTextView.setStrokeColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 222)));
        }


        // The id koh matches the id the binder registers for the image row.
        imageRow = new LinearLayout(getContext());
        imageRow.setOrientation(LinearLayout.HORIZONTAL);
        imageRow.setId(R.id.koh);

        View animatedViewTmp = rootView.findViewById(R.id.x9d);
        animatedView = rootView.findViewById(R.id.ggi);
        clickableViews.add(animatedView);
        clickableViews.add(imageContainer);
        if (animatedViewTmp != null) {
            // Layouts 10, 12 and 14 hide view x9d and remove animatedView's top margin, which
            // requires animatedView to sit in a RelativeLayout. Other layouts make x9d clickable
            // too.
            if (layoutType == 10 || layoutType == 12 || layoutType == 14) {
                // 隐藏该视图并取消顶部间距
                animatedViewTmp.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animatedView
                        .getLayoutParams();
                lp.topMargin = 0;
                animatedView.setLayoutParams(lp);
            } else {
                clickableViews.add(animatedViewTmp);
            }
        }

        if (layoutType == 15) {
            // Only layout 15 shows view ab9 and loads adData's image URL into it. A failed load
            // leaves the view empty.
            final String qrcodeUrl = adData.getImageUrl();
            if (!TextUtils.isEmpty(qrcodeUrl)) {
                final ImageView iv = rootView.findViewById(R.id.ab9);
                iv.setVisibility(View.VISIBLE);
                viewBinder.setImage(R.id.ab9);
                ImageCache.getInstance().load(getContext(), qrcodeUrl, new ImageCache.LoadCallback() {

                    @Override
                    public void onLoadSuccess(String url, Bitmap bitmap) {
                        if (iv != null) {
                            BannerAdView2.this.bitmap = bitmap;
                            iv.setImageBitmap(BannerAdView2.this.bitmap);
                        }

                    }

                    @Override
                    public void onLoadFail(String url, String reason) {
                    }
                });
            }
        }

        String title;
        String subtitle;
        String actionText;
        // An empty title stays empty, while empty description and click text get fixed fallback
        // strings.
        if (!TextUtils.isEmpty(adData.getTitle())) {
            title = adData.getTitle();
        } else {
            title = "";
        }
        if (!TextUtils.isEmpty(adData.getDesc())) {
            subtitle = adData.getDesc();
        } else {
            subtitle = StringDecoder.decode(new byte[]{}, 230);
        }
        if (!TextUtils.isEmpty(adData.getClickText())) {
            actionText = adData.getClickText();
        } else {
            actionText = TextDecoder.decode(new byte[]{}, 55);
        }
        if (subtitleView != null) {
            if (!TextUtils.isEmpty(subtitle)) {
                subtitleView.setText(subtitle);
            }
            viewBinder.setSubtitle(R.id.qdo);
        }
        // For title "A" and subtitle "B", layouts 3 and 6 show "B", then the separator string,
        // then "A". Other layouts show "A", or "B" when the title is empty.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subtitle)) {
            if (layoutType == 3 || layoutType == 6) {
                // 需要把标题和描述合起来
                title = subtitle + TextDecoder.decode(new byte[]{}, 31) + title;
            } else {
                title = TextUtils.isEmpty(title) ? subtitle : title;
            }
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                viewBinder.setTitle(R.id.hey);
            }
        }
        // For the styled fallback, getId() returns g86 here because of the setId call above.
        if (actionButton != null) {
            clickableViews.add(actionButton);
            actionButton.setText(actionText);
            viewBinder.setActionButton(actionButton.getId());
        }

        // 绑定点击事件
        bindClickListeners();

        // 首先调整关闭按钮的尺寸
        applyCloseButtonSize();

        // 根据布局动态调整布局大小
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Fills params and sets orientation, which the branches below depend on.
        adjustSizeForScreen(imageContainer,params);

        if (layoutType == 15) {
            params.height = LayoutParams.MATCH_PARENT;
            // Layout 15 fills the height, starting below the status bar.
            params.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
        } else {
            params.gravity = Gravity.CENTER;
            // 竖屏时特定广告位左右留边
            if(orientation==Configuration.ORIENTATION_PORTRAIT){
                // Four placements get 10 dp side margins. Any exception, such as a null position,
                // leaves the margins at zero.
                try{
                    String placementId = adInfo.getPosition().toLowerCase();
                    if(TextUtils.equals(placementId,StringDecoder.decode(new byte[]{}, 221)) ||
                            TextUtils.equals(placementId,TextDecoder.decode(new byte[]{}, 158)) ||
                            TextUtils.equals(placementId,StringDecoder.decode(new byte[]{}, 147)) ||
                            TextUtils.equals(placementId,StringDecoder.decode(new byte[]{}, 219))){
                        params.rightMargin=params.leftMargin= DensityUtil.dpToPx(getContext(),10);
                    }
                }catch(Exception e){
                }
            }
        }

        addView(rootView, params);
        // This repeats the delayed reveal and the entry animation that finishLoad also performs.
        int delayMillis = getPriority(adInfo);
        if (delayMillis > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (container != null) {
                        container.setVisibility(VISIBLE);
                    }
                }
            }, delayMillis);
        } else {
            if (container != null) {
                container.setVisibility(VISIBLE);
            }
        }

        if (layoutType == 15) {
            animation = ObjectAnimator.ofFloat(rootView.findViewById(R.id.ggi), TextDecoder.decode(new byte[]{}, 49),
                    ((float) screenHeight), 0.0f);
            animation.setDuration(500);
            animation.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(actionButton, StringDecoder.decode(new byte[]{}, 139), 1f, 0.8f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(actionButton, TextDecoder.decode(new byte[]{}, 229), 1f, 0.8f, 1f);
            scaleX.setRepeatCount(ValueAnimator.INFINITE);
            scaleY.setRepeatCount(ValueAnimator.INFINITE);
            animatorSet.setDuration(1000);
            animatorSet.play(scaleX).with(scaleY);
            animatorSet.start();
            animation = animatorSet;

        }
    }

    /**
     * Close button sizes by layout: 19 → 11 dp, 20 and 23 → 15 dp, 21 → 20 dp, 22 → 10 dp. Every
     * other layout keeps the size set in its XML.
     */
    public final void applyCloseButtonSize() {

        int px = 0;

        switch (layoutType) {
        case 20:
        case 23:
            px = DensityUtil.dpToPx(getContext(), 15);
            Logger.d(TextDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 68));
            break;
        case 22:
            px = DensityUtil.dpToPx(getContext(), 10);
            Logger.d(TextDecoder.decode(new byte[]{}, 46), TextDecoder.decode(new byte[]{}, 9));
            break;
        case 21:
            px = DensityUtil.dpToPx(getContext(), 20);
            Logger.d(TextDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 182));
            break;
        case 19:
            px = DensityUtil.dpToPx(getContext(), 11);
            Logger.d(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 35));
            break;

        default:
            Logger.d(StringDecoder.decode(new byte[]{}, 165), TextDecoder.decode(new byte[]{}, 90));
            break;
        }

        // 设置close按钮的大小
        if (px > 0) {
            // One placement also aligns the container to the right, which requires a LinearLayout
            // parent. Failures are printed, and the container stays as it is.
            try {
                ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
                layoutParams.width = px;
                layoutParams.height = px;
                closeButton.setLayoutParams(layoutParams);
                String placementId=adInfo.getPosition().toLowerCase();
                if(!TextUtils.isEmpty(placementId)){
                    if(StringDecoder.decode(new byte[]{}, 36).equals(placementId)){
                        if(container!=null){
                            LinearLayout.LayoutParams containerLp= (LinearLayout.LayoutParams) container.getLayoutParams();
                            containerLp.gravity= Gravity.RIGHT;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (container != null) {
            // The container is hidden here whatever the layout, and it stays hidden until the
            // reveal at the end of initView or in finishLoad.
            container.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick() {
        // After the superclass handles the click, layouts 19–21 enlarge the close button to 25 dp.
        // Any exception is ignored, so the click still completes.
        super.onClick();
        try{
            // 指定类型放大关闭按钮
            if(layoutType==19 || layoutType==20 || layoutType==21){
                int px=DensityUtil.dpToPx(getContext(),25);
                ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
                layoutParams.width = px;
                layoutParams.height = px;
                closeButton.setLayoutParams(layoutParams);
                Logger.d(TextDecoder.decode(new byte[]{}, 170),StringDecoder.decode(new byte[]{}, 16));
            }
        }catch (Exception e){
        }
    }

}
