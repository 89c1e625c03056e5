package app.sdk.core.runtime.settings;

/**
 * The ad display settings: the ad mode (0 keeps a banner to 3/5 of the screen's long side).
 */
public final class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();

    public int adMode;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public int getAdMode() {
        return adMode;
    }
}
