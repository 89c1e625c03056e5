package app.config2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.assets.loader.PreferenceStore;
import app.config3.ConfigManager;

/**
 * The server's lists of event types (in its analytics settings): "realtime" ones go to the server at once,
 * "allowed" ones pass while events are blocked, and those of a "local" list are kept on the device under the
 * list's number instead of being sent.
 */
public class RemoteConfig {

    static final String LOCAL = "local_events_";

    public static RemoteConfig instance;

    public final ArrayList<String> realtime = new ArrayList<>();
    public final ArrayList<String> allowed = new ArrayList<>();
    public final ArrayList<ArrayList<String>> local = new ArrayList<>();

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /** Reads the lists from the server's settings last kept. */
    public synchronized void refresh() {
        realtime.clear();
        allowed.clear();
        local.clear();
        try {
            JSONObject settings = new JSONObject(PreferenceStore.getString(ConfigManager.SETTINGS, "{}"));
            addAll(realtime, settings.optJSONArray("realtime"));
            addAll(allowed, settings.optJSONArray("allowed"));
            JSONArray lists = settings.optJSONArray("local");
            for (int i = 0; lists != null && i < lists.length(); i++) {
                ArrayList<String> list = new ArrayList<>();
                addAll(list, lists.optJSONArray(i));
                local.add(list);
            }
        } catch (JSONException e) {
            // no settings kept
        }
    }

    public synchronized boolean isFiltered(String eventType) {
        return realtime.contains(eventType);
    }

    public synchronized boolean isIgnored(String eventType) {
        return allowed.contains(eventType);
    }

    /** The number of the local list that holds the type, or -1. */
    public synchronized int getListType(String eventType) {
        for (int i = 0; i < local.size(); i++) {
            if (local.get(i).contains(eventType)) {
                return i;
            }
        }
        return -1;
    }

    /** Keeps the event in the app's store under its list. */
    public synchronized void recordEvent(int listType, String eventType, java.util.Map<String, Object> params) {
        try {
            JSONArray events = new JSONArray(PreferenceStore.getString(LOCAL + listType, "[]"));
            events.put(new JSONObject().put("event", eventType).put("data", new JSONObject(params)));
            PreferenceStore.putString(LOCAL + listType, events.toString());
        } catch (JSONException e) {
            // an event that cannot be written is not kept
        }
    }

    static void addAll(ArrayList<String> list, JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
    }
}
