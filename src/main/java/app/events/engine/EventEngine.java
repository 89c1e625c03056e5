package app.events.engine;

import app.auth.verify.StringCallback;
import app.net.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The key-behaviour event centre: hands the name of each event it is given to the callbacks added to it.
 */
public final class EventEngine {

    private static final String TAG = "EventEngine";
    private static final EventEngine INSTANCE = new EventEngine();

    private final List<StringCallback> callbacks = new ArrayList<>();

    public static EventEngine getInstance() {
        return INSTANCE;
    }

    public void init() {
        Logger.i(TAG, "init: " + callbacks.size() + " callbacks");
    }

    public void addCallback(StringCallback callback) {
        callbacks.add(callback);
    }

    public void handleEvent(String name, HashMap<String, String> params) {
        Logger.i(TAG, name + " " + params);
        for (StringCallback callback : callbacks) {
            callback.onResult(name);
        }
    }
}
