/*
 * Provides an abstract FrameLayout base for overlay ad views that subclasses complete.
 * Construction stores the ad and, only when it carries ad info, caches that info and calls the
 * subclass's initView, which runs before any subclass field initializers. show refuses to go on
 * without ad info or when the view already has a parent; otherwise it hands the callback to
 * attach. close runs cleanup(1), which cancels the animation and removes the views, then notifies
 * the close listener, settles the ad info and releases the ad. Any other reason does only the view
 * teardown.
 */
package app.ad.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ad.NativeAd2;
import app.ad.OverlayLayer;
import app.sdk.ads.manager.AdInfo;
import app.ads.manager.ViewEventCallback;
import app.net.log.Logger;
import app.toast.ViewRemover;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴片广告基类
 * <p>
 * 1.子类实现{@link #attach(ViewEventCallback)}处理展示时传入的回调
 * 2.子类实现{@link #initView()}进行View初始化操作，构造时在广告信息可用时调用
 * 3.调用{@link #close()}会移除所有子View并释放相关资源
 */

public abstract class BaseOverlayView extends FrameLayout implements OverlayController {

    /**
     * 广告图Bitmap，关闭时释放引用
     */
    public Bitmap bitmap;
    /**
     * 该View所需要展示的广告信息，来源于{@link #adData}
     */
    public AdInfo adInfo;
    /**
     * 构造时传入的广告
     */
    public NativeAd2 adData;
    /**
     * 关闭View的监听器，在View关闭时调用
     */
    public OnCloseListener closeListener;
    public OverlayLayer.ViewBinder viewBinder;
    public List<NativeAd2> nativeAds;
    public List<AdInfo> adInfos;
    /**
     * 存储本View包含的子View，关闭时清空
     */
    public List<View> clickableViews = new ArrayList<>();

    /**
     * 当前执行的动画，关闭时取消
     */
    public Animator animation;
    public boolean imageLoaded;

    /**
     * Delegates down the constructor chain with null attributes and a default style of 0.
     */
    public BaseOverlayView(Context context, NativeAd2 ad) {
        this(context, null, ad);
    }

    public BaseOverlayView(Context context, AttributeSet attrs, NativeAd2 ad) {
        this(context, attrs, 0, ad);
    }

    public BaseOverlayView(Context context, AttributeSet attrs, int defStyleAttr, NativeAd2 ad) {
        super(context, attrs, defStyleAttr);
        this.adData = ad;
        // A null ad, or one without ad info, leaves adInfo null and skips initView, so a later
        // show call logs and returns early.
        if (ad != null && ad.getAdInfo() != null) {
            this.adData = ad;
            adInfo = ad.getAdInfo();
            initView();
        }
    }

    /**
     * 设置关闭监听器
     */
    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 点击回调，默认不做处理
     */
    public void onClick() {
    }

    /**
     * 显示View
     *
     * @param callback 实现外部事件回调接口
     */
    @Override
    public void show(ViewEventCallback callback) {
        // Nothing can be shown without ad info, so it logs a warning and stops before attach.
        if (adInfo == null) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 155));
            return;
        }
        // A view that already has a parent is treated as already shown: it logs, reports an event
        // through adInfo and does not attach a second time.
        if (getParent() != null) {
            Logger.warn(StringDecoder2.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 204) + this);
            adInfo.reportEvent(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 69), "", "");
            return;
        }
        // attach is abstract, so each subclass decides how the view is displayed and how it uses
        // the callback.
        attach(callback);
    }

    /**
     * 绑定展示时传入的事件回调
     */
    public abstract void attach(ViewEventCallback callback);

    /**
     * 设置广告图
     */
    public abstract void showImage(Bitmap bitmap);

    /**
     * 获取本View的显示名字
     */
    public abstract String getKey();

    /**
     * 是否可以展示
     */
    public abstract boolean shouldRender();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 将子View加入父容器
     */
    public abstract void showView(View view);

    /**
     * 发送本View的行为事件
     */
    public abstract void finishLoad(ViewEventCallback callback, String eventName);

    /**
     * 接收{@link OverlayLayer}管理器
     *
     * @param layer {@link OverlayLayer}管理器
     */
    public abstract void placeView(OverlayLayer layer);

    /**
     * 解绑事件回调
     */
    public abstract void render(ViewEventCallback callback);

    /**
     * 关闭贴片广告，具体方法实现请查看{@link #cleanup(int)}
     */
    @Override
    public void close() {
        // Reason 1 selects the full path that also notifies the listener and releases the ad.
        cleanup(1);
    }

    /**
     * 关闭广告；reason为1时还会通知监听器并释放广告相关资源
     */
    public void cleanup(int reason) {
        // 取消动画
        try {
            // Cancelling and clearing the animation stops it from acting on a view that is being
            // torn down; any exception is logged so that removal still proceeds.
            if (animation != null) {
                animation.cancel();
                animation = null;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 80), e);
        }
        //移除view
        try {
            // Each teardown stage has its own try block, so a logged failure in one stage does not
            // stop the later ones.
            removeAllViews();
            ViewRemover.remove(this);
            clickableViews.clear();
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 210), e);
        }
        // 释放bitmap引用
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        // Any reason other than 1 ends here and leaves the listener, ad info and ad untouched.
        if (reason == 1) {
            try {
                // 处理自定义关闭回调接口
                if (closeListener != null) closeListener.onClose();
                // 广告信息处理
                if (adInfo != null) {
                    // When the status is not -1, adInfo handles the close itself. At status -1 the
                    // close, dismiss and show trackers are fired here directly with the ad's extra
                    // data.
                    if (adInfo.getStatus() != -1) adInfo.handleClose();
                    else {
                        // 处理广告行为事件
                        AdInfo.track(adInfo.getTrackers(StringDecoder2.decode(new byte[]{}, 240)), AdInfo.EventType.CLOSE, adInfo.getExtra());
                        AdInfo.track(adInfo.getTrackers(StringDecoder2.decode(new byte[]{}, 92)), AdInfo.EventType.DISMISS, adInfo.getExtra());
                        AdInfo.track(adInfo.getTrackers(StringDecoder.decode(new byte[]{}, 28)), AdInfo.EventType.SHOW, adInfo.getExtra());
                    }
                    // destroy runs after either branch, so tracking always sees a live adInfo.
                    adInfo.destroy();
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 83), e);
            }
            // A separate try block ensures the ad release and the field resets still happen even
            // if the listener or tracking threw.
            try {
                if (adData != null) {
                    adData.release();
                    adData = null;
                }
                // 重置状态
                closeListener = null;
                viewBinder = null;
                adInfo = null;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 101), e);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Only delegates to the framework. Detaching does not call cleanup, so resources are
        // released only through close or cleanup.
        super.onDetachedFromWindow();
    }

}
