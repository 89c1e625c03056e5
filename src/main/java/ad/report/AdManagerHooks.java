package ad.report;

import app.sdk.core.base.hooks.api.AdInfoHelper;
import app.sdk.core.base.hooks.api.ConfigLoader;

/**
 * The hooks the ad manager calls when they are set: its config loader, its position filter and its load helper.
 */
public final class AdManagerHooks {

    public static ConfigLoader configLoader;
    public static AdFilter filter;
    public static AdInfoHelper helper;

    private AdManagerHooks() {
    }
}
