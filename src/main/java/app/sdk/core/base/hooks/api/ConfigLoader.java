package app.sdk.core.base.hooks.api;

/**
 * Loads the ad settings when the app starts.
 */
public interface ConfigLoader {
    void loadConfig();
}
