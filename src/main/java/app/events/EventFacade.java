/*
 * Gives read access to stored event values and passes posting and configuration to the shared
 * dispatcher. Each reader builds its storage key by prefixing the caller's key with its own
 * decoded constant, so one key can name different entries per reader. Missing values come back as
 * 0, false or -1.
 */
package app.events;

import app.assets.loader.PreferenceStore;
import app.text.codec.AltStringDecoder;
import app.common.text.codec.strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public class EventFacade {
    public static EventFacade instance;

    public static EventFacade getInstance() {
        if (instance == null) {
            instance = new EventFacade();
        }
        return instance;
    }

    //Event read
    public int readInt(String key) {
        String keyReal = StringDecoder.decode(new byte[]{}, 50) + key;
        return PreferenceStore.getInt(keyReal, 0);
    }

    public int readCount(String key) {
        String keyReal = AltStringDecoder.decode(new byte[]{}, 81) + key;
        return PreferenceStore.getInt(keyReal, 0);
    }

    public boolean readFlag(String key) {
        String keyReal = AltStringDecoder.decode(new byte[]{}, 139) + key;
        return PreferenceStore.getBoolean(keyReal, false);
    }

    public long readLong(String key) {
        String keyReal = StringDecoder.decode(new byte[]{}, 107) + key;
        // The -1 default lets callers tell a value that was never stored from a stored zero.
        return PreferenceStore.getLong(keyReal, -1);
    }

    //Event post
    public void trackEvent(String name, HashMap<String, String> params) {
        // Every post goes through the one dispatcher instance, so it uses whatever allowed list
        // and listener were last set there.
        EventDispatcher.getInstance().dispatch(name, params);
    }

    public void setAllowedEvents(ArrayList<String> evts) {
        EventDispatcher.getInstance().setAllowedEvents(evts);
    }

    public void setListener(EventFacade.EventListener l) {
        EventDispatcher.getInstance().setListener(l);
    }

    /**
     * Invoked by the dispatcher only for allowed events, after both counters have run.
     */
    public interface EventListener {
        void onEvent(String name, HashMap<String, String> longMap);
    }
}
