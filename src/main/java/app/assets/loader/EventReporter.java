/*
 * Stores ints and booleans in MMKV stores named by file, and saves a map of string maps as one
 * JSON string in PreferenceStore's default store. loadMap reads back what saveMap wrote by turning
 * each top-level key into an inner map through parseMap, and the report methods are plain writes.
 */
package app.assets.loader;

import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Values kept by file and key (an MMKV store each), and maps kept as JSON in the app's store.
 */
public final class EventReporter {

    private EventReporter() {
    }

    /**
     * Looks up the MMKV store whose ID is the file name on every call, so each distinct file name
     * is its own store.
     */
    private static MMKV file(String name) {
        return MMKV.mmkvWithID(name);
    }

    public static int getInt(String file, String key, int defValue) {
        return file(file).getInt(key, defValue);
    }

    public static void putInt(String file, String key, int value) {
        file(file).putInt(key, value);
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return file(file).getBoolean(key, defValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        file(file).putBoolean(key, value);
    }

    public static String getString(String file, String key, String defValue) {
        return file(file).getString(key, defValue);
    }

    public static void report(String file, String key, int value) {
        putInt(file, key, value);
    }

    public static void report(String file, String key, boolean value) {
        putBoolean(file, key, value);
    }

    /** The map of maps saved under the key, or null when none is saved or it does not parse. */
    public static HashMap<String, HashMap<String, String>> loadMap(String key) {
        // A missing key and a stored empty string both yield null, the same result as a parse
        // failure.
        String json = PreferenceStore.getString(key, "");
        if (json.isEmpty()) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            HashMap<String, HashMap<String, String>> maps = new HashMap<>();
            for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                String name = it.next();
                // Each top-level value must itself be a JSON object; a string or number there
                // throws JSONException and the whole load returns null. Example: {"a":{"x":"1"}}
                // gives a mapped to {x: 1}.
                maps.put(name, parseMap(root.getJSONObject(name).toString()));
            }
            return maps;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void saveMap(String key, Map map) {
        PreferenceStore.putString(key, new JSONObject(map).toString());
    }

    /** The string values of a JSON object. */
    public static HashMap<String, String> parseMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        HashMap<String, String> map = new HashMap<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String name = it.next();
            // getString coerces a value that is not text into its text form, so {"n":5} maps n to
            // "5".
            map.put(name, object.getString(name));
        }
        return map;
    }
}
