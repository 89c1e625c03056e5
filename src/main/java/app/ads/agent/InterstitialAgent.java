/*
 * Declares load, open and close for interstitials, each in a first and a second form, all keyed by
 * the same ad info and supplied by the plug-in's subclass.
 */
package app.ads.agent;

import app.sdk.ads.manager.AdInfo;

/** An ad plug-in's handler of interstitial ads. */
public abstract class InterstitialAgent extends BaseAgent {

    public abstract void loadAd(AdInfo adInfo);

    public abstract void loadSecondAd(AdInfo adInfo);

    public abstract void openAd(AdInfo adInfo);

    public abstract void openSecondAd(AdInfo adInfo);

    public abstract void closeAd(AdInfo adInfo);

    public abstract void closeSecondAd(AdInfo adInfo);
}
