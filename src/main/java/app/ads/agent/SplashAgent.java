package app.ads.agent;

import app.ads.manager.ViewEventCallback;
import app.sdk.ads.manager.AdInfo;

/** An ad plug-in's handler of splash ads; it starts once its plug-in's SDK has. */
public abstract class SplashAgent extends BaseAgent {

    public InitAgent initAgent;

    public abstract void loadAd(AdInfo adInfo);

    public abstract void openAd(AdInfo adInfo, ViewEventCallback callback);

    public abstract void closeAd();

    public abstract void openSplash(String appId, String codeId, String openId, String splashId);
}
