/*
 * Filters tracked events, keeps per-event counters in the preference store and forwards selected
 * events to one listener. Callers reach dispatch through the facade. Dispatch counts only when the
 * name matches one decoded constant and the parameter map is non-null. It then runs both counters
 * and calls the listener if the allowed list contains the name and a listener is set. The allowed
 * list and listener live on a lazily created shared instance, so they must be set before dispatch
 * for forwarding to happen.
 */
package app.events;

import android.text.TextUtils;

import app.net.log.Logger;
import app.assets.loader.PreferenceStore;
import app.text.codec.AltStringDecoder;
import app.common.text.codec.strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;

public class EventDispatcher {
    public static EventDispatcher instance;
    public ArrayList<String> allowedEvents;
    public EventFacade.EventListener listener;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public void dispatch(String name, HashMap<String, String> longMap) {
        String msg = StringDecoder.decode(new byte[]{}, 91) + name + StringDecoder.decode(new byte[]{}, 10) + longMap;
        Logger.log(AltStringDecoder.decode(new byte[]{}, 235), msg);

        // Both counters run before the listener check, so counts grow even when no allowed list or
        // listener has been set.
        if (StringDecoder.decode(new byte[]{}, 236).equals(name) && longMap != null) {
            //Statistics of event counting
            countEvent(longMap);
            //Count specified event
            countAllowedEvent(longMap);

            //Forward allowed events to the listener
            if (allowedEvents != null && allowedEvents.contains(name) && listener != null) {
                listener.onEvent(name, longMap);
            }
        }
    }

    public void setAllowedEvents(ArrayList<String> evts) {
        String msg = AltStringDecoder.decode(new byte[]{}, 102) + evts;
        Logger.log(StringDecoder.decode(new byte[]{}, 56), msg);
        // A null or empty list is ignored and the previous list is kept; a non-empty one is stored
        // by reference, so later changes by the caller show here.
        if (evts != null && evts.size() > 0) {
            allowedEvents = evts;
        }
    }

    /**
     * Count the number of events
     */
    public final void countEvent(HashMap<String, String> longMap) {
        String msg = AltStringDecoder.decode(new byte[]{}, 175) + longMap;
        Logger.log(StringDecoder.decode(new byte[]{}, 210), msg);

        // If the map has no entry for this key, event is null and the concatenations below append
        // the text "null" to the key prefixes.
        String event = longMap.get(StringDecoder.decode(new byte[]{}, 76));

        String keyNumOfEvent = AltStringDecoder.decode(new byte[]{}, 13) + event;
        // Reads the count under one decoded prefix plus the event name, with 0 as default, so a
        // first event produces 1. The result is written under a key built from a second decoded
        // prefix.
        int number = PreferenceStore.getInt(keyNumOfEvent, 0);
        ++number;
        String sKeyNumOfEvent = StringDecoder.decode(new byte[]{}, 216) + event;
        PreferenceStore.putInt(sKeyNumOfEvent, number);
    }

    public void setListener(EventFacade.EventListener l) {
        String msg = StringDecoder.decode(new byte[]{}, 127) + l;
        Logger.log(StringDecoder.decode(new byte[]{}, 34), msg);
        // A null listener is ignored, so once one is set this method cannot clear it.
        if (l != null) {
            this.listener = l;
        }
    }

    /**
     * Count the event when its flag parameter is present and not the default value
     *
     * @param longMap event parameter
     */
    public final void countAllowedEvent(HashMap<String, String> longMap) {
        String msg = StringDecoder.decode(new byte[]{}, 113) + longMap;
        Logger.log(StringDecoder.decode(new byte[]{}, 61), msg);

        String event = longMap.get(StringDecoder.decode(new byte[]{}, 45));
        String flag = longMap.get(AltStringDecoder.decode(new byte[]{}, 159));
        // Stops without counting when the flag is null, empty or equal to one decoded constant;
        // any other flag value increments the stored count.
        if (TextUtils.isEmpty(flag) || StringDecoder.decode(new byte[]{}, 80).equals(flag)) {
            return;
        }
        String keyNum = AltStringDecoder.decode(new byte[]{}, 198) + event;
        int numOfEvent = PreferenceStore.getInt(keyNum, 0);
        ++numOfEvent;

        String sKeyNumOfEvent = StringDecoder.decode(new byte[]{}, 54) + event;
        PreferenceStore.putInt(sKeyNumOfEvent, numOfEvent);
    }
}
