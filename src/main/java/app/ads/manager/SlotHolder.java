/*
 * Represents one ad slot: its ID, the single AdInfo bound to it and a listener that receives
 * forwarded events. A notify or close call does nothing to the listener when none is set. attach
 * binds an ad only when none is bound, writing both IDs and bind state 1. release removes the
 * holder from SlotRegistry, sets bind state 0 and drops the ad and listener, so events after that
 * point go nowhere. load runs only once per holder, while bind may be called at any time but binds
 * only once.
 */
package app.ads.manager;

import com.slotid.SlotIdMapper;

import app.sdk.ads.manager.AdInfo;
import sdk.bridge.AdEvent;

/**
 * 广告位持有者: 保存广告位ID与绑定的广告, 并把事件转发给监听器.
 **/
public class SlotHolder {

    // 广告位ID
    public String slotId;

    // 当前绑定的广告
    public AdInfo ad;
    // 事件监听器
    public Listener listener;
    /**
     * Starts at -1 and is only read by getState.
     */
    public int state;
    public boolean loading; // 是否已开始加载


    public SlotHolder(){
        this.slotId = "";
        this.ad   = null;
        this.listener = null;
        this.state  = -1;
        this.loading = false;
    }

    public String getSlotId(){
        // Returns the slot ID as mapped by SlotIdMapper; the raw ID stays in the field.
        return SlotIdMapper.map(slotId);
    }

    public int getState() {
        return this.state;
    }

    /**
     * 尚未绑定时绑定广告, 并写入广告位信息
     **/
    public void attach(AdInfo ad) {
        // Later ads are ignored while one is bound; load and bind call this only with a non-null
        // ad.
        if (this.ad == null) {
            this.ad = ad;
            this.ad.setMappedSlotId(this.getSlotId());
            this.ad.setSlotId(this.slotId);
            this.ad.setBindState(1);
        }
    }


    /**
     * 通知监听器 onDetach
     **/
    public void onDetach() {
        if (listener != null){
            listener.onDetach();
        }
    }

    /**
     * 从管理器移除, 解除广告绑定并清空监听器
     **/
    public void release() {
        // Bind state 0 is set before the reference is dropped, so the AdInfo itself records that
        // it is no longer bound.
        SlotRegistry.instance().removeSlot(this);
        if (this.ad != null) {
            this.ad.setBindState(0);
        }
        this.ad = null;
        this.listener = null;
    }

    /**
     * 销毁
     **/
    public void destroy() {
        this.release();
    }

    /**
     * 获取当前绑定的广告
     **/
    public AdInfo getAd() {
        return this.ad;
    }

    /**
     * 通知广告展示 ---------> 上层
     **/
    public void notifyShow() {
        if (this.listener != null){
            this.listener.onShow();
        }
    }

    /**
     * 通知广告曝光 ---------> 上层
     **/
    public void notifyExpose() {
        if (this.listener != null){
            this.listener.onExpose();
        }
    }

    /**
     * 通知广告点击 ---------> 上层
     **/
    public void notifyClick(AdEvent event) {
        if (this.listener != null){
            this.listener.onClick(event);
        }
    }

    /**
     * 通知广告关闭 ---------> 上层
     **/
    public void close(){
        // The listener is called before destroy because destroy clears it; the other order would
        // lose onClose.
        if (this.listener != null){
            this.listener.onClose();
        }
        // 关闭后destroy
        destroy();
    }

    /**
     * 通知广告事件 ---------> 上层
     **/
    public void notifyEvent(AdEvent event) {
        if (listener != null){
            listener.onEvent(event);
        }
    }

    /**
     * 加载广告, 只执行一次, 并回调加载结果
     **/
    public void load(AdInfo ad) {
        // Nothing resets loading, not even release, so a second load on the same holder produces
        // no callbacks.
        if (loading){
            return;
        }
        loading = true;
        if (ad != null && this.ad == null) {
            this.attach(ad);
            if(this.listener != null) {
                this.listener.onLoaded();
            }
        }

        // 回调加载结果: 是否已绑定广告
        if (this.listener != null){
            // Reports true whenever an ad is bound, even one bound earlier by bind; for example,
            // bind(a) followed by load(null) gives onLoadResult(true) without onLoaded.
            this.listener.onLoadResult(this.ad != null);
        }
    }


    /**
     * 尚未绑定时绑定广告, 并回调 onLoaded
     **/
    public void bind(AdInfo ad) {
        // Neither checks nor sets loading, so bind still works before or after load as long as no
        // ad is bound.
        if (this.ad == null && ad != null) {
            this.attach(ad);
            if(this.listener != null) {
                this.listener.onLoaded();
            }
        }
    }

    public interface Listener {
        void onClick(AdEvent event);
        void onClose();
        void onDetach();
        void onEvent(AdEvent event);
        void onExpose();
        void onLoadResult(boolean success);
        void onLoaded();
        void onShow();
    }
}
