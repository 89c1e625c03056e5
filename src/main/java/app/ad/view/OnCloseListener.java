package app.ad.view;

/**
 * 关闭贴片广告回调
 */
public interface OnCloseListener {

    /**
     * 处理贴片广告被关闭事件
     */
    void onClose();
}
