package ad.report;

import org.json.JSONException;

import app.assets.loader.EventReporter;

import java.util.HashMap;

/**
 * Reads an ad's settings as the game hands them over: a JSON object of names and values.
 */
public final class AdDataHelper {

    private AdDataHelper() {
    }

    /** The settings, or null when the text is no JSON object. */
    public static HashMap<String, String> parseMap(String adProp) {
        try {
            return EventReporter.parseMap(adProp);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public static void init() {
    }
}
