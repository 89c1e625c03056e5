package app.sdk.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * What the ad handlers keep for the session: the ad last shown and its kind, and the per-title ad codes and states.
 */
public final class AdSessionState {

    public static String showingAdTag;
    public static String showingAdKind;

    public static Map<String, String> titleAdCodes = new HashMap<>();
    public static Map<String, String> titleCloseCodes = new HashMap<>();
    public static Map<String, Integer> titleStates = new HashMap<>();

    private AdSessionState() {
    }
}
