package app.sdk.core.base.hooks.api;

/**
 * Told when the ad manager loads an ad source.
 */
public interface AdInfoHelper {
    void onLoad();
}
