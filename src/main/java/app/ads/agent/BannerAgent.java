/*
 * Declares the banner operations a plug-in supplies for one ad: load it, open it with a callback
 * for its view's events, and close it.
 */
package app.ads.agent;

import app.ads.manager.ViewEventCallback;
import app.sdk.ads.manager.AdInfo;

/** An ad plug-in's handler of banners. */
public abstract class BannerAgent extends BaseAgent {

    public abstract void loadAd(AdInfo adInfo);

    public abstract void openAd(AdInfo adInfo, ViewEventCallback callback);

    public abstract void closeAd(AdInfo adInfo);
}
