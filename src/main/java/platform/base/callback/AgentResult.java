package platform.base.callback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * What a social agent answers to a call: whether it succeeded and the values it hands back.
 */
public class AgentResult {

    private final boolean success;
    private final HashMap<String, String> values;

    public AgentResult(boolean success, HashMap<String, String> values) {
        this.success = success;
        this.values = values;
    }

    public boolean isSuccess() {
        return success;
    }

    /** Copies the values into the map and returns it. */
    public HashMap<String, String> copyTo(HashMap<String, String> map) {
        map.putAll(values);
        return map;
    }

    /** Hands this result to the parts that follow the app's events (EventBus). */
    public void dispatch() {
        EventBus.getDefault().post(this);
    }
}
