package adsdk.core.ad.config;

import java.util.Map;

/**
 * The ad codes known to the app, when a configuration registers them.
 */
public final class AdCodeRegistry {

    public static Map<String, String> adCodes;

    private AdCodeRegistry() {
    }
}
