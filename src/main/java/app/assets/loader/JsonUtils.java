package app.assets.loader;

import org.json.JSONObject;

/**
 * Reads a JSON object's values with a default for a missing or null key.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String getString(JSONObject json, String key, String defValue) {
        return json == null || json.isNull(key) ? defValue : json.optString(key, defValue);
    }

    public static int getInt(JSONObject json, String key, int defValue) {
        return json == null || json.isNull(key) ? defValue : json.optInt(key, defValue);
    }
}
