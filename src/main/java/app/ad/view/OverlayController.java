package app.ad.view;

import app.ads.manager.ViewEventCallback;

/**
 * 贴片View接口
 */
public interface OverlayController {

    /**
     * 设置关闭监听器
     */
    void setOnCloseListener(OnCloseListener closeListener);

    /**
     * 显示View
     *
     * @param callback 实现外部事件回调接口
     */
    void show(ViewEventCallback callback);

    /**
     * 点击回调
     */
    void onClick();

    /**
     * 关闭广告
     */
    void close();

}
