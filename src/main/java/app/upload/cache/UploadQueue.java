package app.upload.cache;

import android.content.Context;

import com.reyun.tracking.utils.AppInfo;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.assets.loader.PreferenceStore;
import app.net.client.HttpClientManager;
import app.net.log.Logger;
import app.net.task.ExecutorManager;

/**
 * The analytics records waiting to go to the game's server, kept in the app's store until the server took them.
 * A record is {"event": type, "data": {...}}; an upload posts a JSON array of records to the server's address.
 */
public class UploadQueue {

    static final String KEY = "upload_queue";
    static final String TAG = "UploadQueue";

    public static UploadQueue instance;

    public JSONArray pending = new JSONArray();

    public static synchronized UploadQueue getInstance() {
        if (instance == null) {
            instance = new UploadQueue();
        }
        return instance;
    }

    /** Takes back the records that were not uploaded before the app last stopped. */
    public synchronized void init(Context context) {
        try {
            pending = new JSONArray(PreferenceStore.getString(KEY, "[]"));
        } catch (JSONException e) {
            pending = new JSONArray();
        }
    }

    public synchronized void saveRecord(String eventType, String json) {
        try {
            pending.put(new JSONObject().put("event", eventType).put("data", new JSONObject(json)));
            PreferenceStore.putString(KEY, pending.toString());
        } catch (JSONException e) {
            Logger.log(TAG, "record not kept: " + e);
        }
    }

    public synchronized int getPendingCount() {
        return pending.length();
    }

    /** Uploads the waiting records; they stay for the next flush when the server does not take them. */
    public void flush() {
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JSONArray records;
                synchronized (UploadQueue.this) {
                    records = new JSONArray();
                    for (int i = 0; i < pending.length(); i++) {
                        records.put(pending.opt(i));
                    }
                }
                if (records.length() > 0 && upload(records)) {
                    synchronized (UploadQueue.this) {
                        JSONArray rest = new JSONArray();
                        for (int i = records.length(); i < pending.length(); i++) {
                            rest.put(pending.opt(i));
                        }
                        pending = rest;
                        PreferenceStore.putString(KEY, pending.toString());
                    }
                }
            }
        });
    }

    /** Uploads one event at once, without queueing it. */
    public void uploadEvent(String eventType, Map<String, Object> params) {
        final JSONArray records = new JSONArray();
        try {
            records.put(new JSONObject().put("event", eventType).put("data", new JSONObject(params)));
        } catch (JSONException e) {
            return;
        }
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                upload(records);
            }
        });
    }

    static boolean upload(JSONArray records) {
        int status = HttpClientManager.getInstance().postString(AppInfo.serverUrl("", ""), records.toString()).getStatusCode();
        Logger.log(TAG, "uploaded " + records.length() + " records: " + status);
        return status == HttpURLConnection.HTTP_OK;
    }
}
