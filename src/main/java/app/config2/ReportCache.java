package app.config2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.assets.loader.PreferenceStore;
import app.net.log.Logger;
import app.upload.cache.UploadQueue;

/**
 * The player's play time (its total kept in the app's store, each session's time queued for the server) and the
 * records of status events.
 */
public class ReportCache {

    static final String PLAY_TIME = "play_time";

    public static ReportCache instance;

    /** The play time so far, in ms. */
    public long playTime;

    public static ReportCache getInstance() {
        if (instance == null) {
            instance = new ReportCache();
        }
        return instance;
    }

    public void loadSavedValues() {
        playTime = PreferenceStore.getLong(PLAY_TIME, 0L);
    }

    /** Adds a session's time on screen to the total and queues it for the server. */
    public void report(int durationMs) {
        playTime += durationMs;
        PreferenceStore.putLong(PLAY_TIME, playTime);
        HashMap<String, Object> record = new HashMap<>();
        record.put("duration", durationMs);
        record.put(PLAY_TIME, playTime);
        UploadQueue.getInstance().saveRecord(PLAY_TIME, new JSONObject(record).toString());
    }

    /** The parameters of a status event: its code (0 start, -1 fail ...), the level and the cause. */
    public HashMap<String, Object> buildRecord(int code, String msg, String detail) {
        HashMap<String, Object> record = new HashMap<>();
        record.put("code", code);
        record.put("level", msg);
        record.put("detail", detail);
        return record;
    }

    /** Told each event that is tracked, with all its parameters. */
    public void onCallback(String eventType, Map<String, Object> params) {
        Logger.log("ReportCache", eventType + " " + params);
    }
}
