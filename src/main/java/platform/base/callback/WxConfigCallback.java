package platform.base.callback;

/**
 * Told of the WeChat app id once it is known (com.torletor.agent.SocialManager.setWxAppid).
 */
public interface WxConfigCallback {
    void onAppIdReady(String appId);
}
