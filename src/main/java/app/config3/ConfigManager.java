package app.config3;

import com.reyun.tracking.utils.AppInfo;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.assets.loader.PreferenceStore;
import app.config2.ReportCache;
import app.net.client.HttpClientManager;
import app.net.client.HttpResult;
import app.net.task.ExecutorManager;
import app.upload.cache.UploadQueue;

/**
 * The analytics settings: the server's settings (a JSON object kept in the app's store), the parameters that every
 * event carries, and counters kept in the store.
 */
public class ConfigManager {

    public static final String SETTINGS = "analytics_settings";
    static final String PARAMS = "analytics_params";
    static final String SYNC_TIME = "analytics_sync_time";
    /** The server's setting that turns event reporting off when it is 0. */
    static final String REPORT = "report";

    public static ConfigManager instance;

    /** The server's settings. */
    public final HashMap<String, Object> configMap = new HashMap<>();

    /** The parameters that every event carries. */
    public HashMap<String, Object> remoteConfigMap = new HashMap<>();

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** Asks the game's server for its settings and keeps them. */
    public void requestRemoteConfig() {
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpResult result = HttpClientManager.getInstance().get(AppInfo.serverUrl("", ""));
                if (result.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    PreferenceStore.putString(SETTINGS, result.getResponseBody());
                    loadConfigMap();
                }
            }
        });
    }

    public synchronized void loadConfigMap() {
        configMap.clear();
        putAll(configMap, PreferenceStore.getString(SETTINGS, ""));
    }

    public synchronized void loadRemoteConfigMap() {
        putAll(remoteConfigMap, PreferenceStore.getString(PARAMS, ""));
    }

    public synchronized void updateRemoteConfig(Map<String, Object> params) {
        remoteConfigMap.putAll(params);
        PreferenceStore.putString(PARAMS, new JSONObject(remoteConfigMap).toString());
    }

    /** Adds the parameters of a JSON object to those that every event carries. */
    public void parseConfigJson(String json) {
        HashMap<String, Object> params = new HashMap<>();
        putAll(params, json);
        updateRemoteConfig(params);
    }

    /** 1 while events are reported, 0 when the server's settings turned reporting off. */
    public synchronized int getConfigInt() {
        Object report = configMap.get(REPORT);
        return report instanceof Number ? ((Number) report).intValue() : 1;
    }

    public void putCachedInt(String key, int value) {
        PreferenceStore.putInt(key, value);
    }

    public void markSyncTime() {
        PreferenceStore.putLong(SYNC_TIME, System.currentTimeMillis());
    }

    /** Adds step to the counter kept under the key and gives its new value. */
    public synchronized Object incrementCounter(String key, int step) {
        int value = PreferenceStore.getInt(key, 0) + step;
        PreferenceStore.putInt(key, value);
        return value;
    }

    /** What an event of the type carries about the session: the play time so far and how often the type was sent. */
    public Map<String, Object> buildStatsMap(String eventType, int step) {
        HashMap<String, Object> stats = new HashMap<>();
        stats.put("play_time", ReportCache.getInstance().playTime);
        stats.put("count", incrementCounter(eventType, step));
        return stats;
    }

    /** Sends an event at once. */
    public void reportEvent(String eventType, HashMap<String, String> params) {
        UploadQueue.getInstance().uploadEvent(eventType, new HashMap<String, Object>(params));
    }

    static void putAll(Map<String, Object> map, String json) {
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            // no settings kept yet, or not a JSON object
        }
    }
}
