package app.ads.agent;

import app.ads.manager.ConfigStore;

/** Starts an ad plug-in's SDK with the app's settings. */
public abstract class InitAgent {

    /** Told when the SDK has started. */
    public interface InitCallback {
    }

    public boolean initialized;

    public abstract void init(ConfigStore config, InitCallback callback);
}
