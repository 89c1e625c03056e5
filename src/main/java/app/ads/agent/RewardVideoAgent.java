package app.ads.agent;

import app.sdk.ads.manager.AdInfo;

/** An ad plug-in's handler of reward videos. */
public abstract class RewardVideoAgent extends BaseAgent {

    public abstract void loadAd(AdInfo adInfo);

    public abstract void openAd(AdInfo adInfo);

    public abstract void closeAd(AdInfo adInfo);
}
