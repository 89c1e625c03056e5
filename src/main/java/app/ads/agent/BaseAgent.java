package app.ads.agent;

/** An ad plug-in's handler of one kind of ad. */
public abstract class BaseAgent {

    public abstract void removeAd(int adId);
}
