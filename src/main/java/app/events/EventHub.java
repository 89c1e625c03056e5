/*
 * Routes events and callback registration to the shared event engine and relays lifecycle
 * callbacks to session timers. The timers are held in a map keyed by integer, seeded at
 * construction with the shared timer under key 0. Activity creation pauses every timer, resume
 * records a resume time and pause flushes usage. The timers only resume when the shown activity's
 * local class name matches the configured value. The instance is obtained from the Singleton base
 * by class.
 */
package app.events;

import android.app.Activity;
import android.text.TextUtils;

import app.net.log.Logger;
import app.assets.loader.PreferenceStore;
import app.config.SplashConfig;
import app.events.engine.EventEngine;
import app.auth.verify.StringCallback;
import app.singleton.Singleton;
import app.text.codec.AltStringDecoder;
import app.common.text.codec.strings.StringDecoder;

import java.util.HashMap;

/**
 * Event hub
 */
public class EventHub extends Singleton {
    /**
     * Final map seeded in the constructor, so the size checks below pass unless entries are
     * removed elsewhere.
     */
    public final HashMap<Integer, SessionTimer> sessionTimers;

    public EventHub() {
        this.sessionTimers = new HashMap();
        this.sessionTimers.put(0, SessionTimer.getShared());
    }

    public static EventHub getInstance() {
        return (EventHub) Singleton.getInstance(EventHub.class);
    }

    /**
     * Intercept a event with name and parameters
     *
     * @param evt  event name
     * @param data event parameter
     */
    public void event(String evt, HashMap<String, String> data) {
        EventEngine.getInstance().handleEvent(evt, data);
    }

    public void onActivityCreate() {
        if (this.sessionTimers.size() > 0) {
            for (SessionTimer timer : this.sessionTimers.values()) {
                timer.onPause();
            }
        }
    }

    public void onResume() {
        if (this.sessionTimers.size() > 0) {
            for (SessionTimer timer : this.sessionTimers.values()) {
                timer.markResumeTime();
            }
        }
    }

    public void onPause() {
        if (this.sessionTimers.size() > 0) {
            for (SessionTimer timer : this.sessionTimers.values()) {
                timer.flushUsage();
            }
        }
    }

    /**
     * Notify the session timers when the configured activity is shown
     *
     * @param activity Activity object
     */
    public void onActivityShown(Activity activity) {
        // A null activity is ignored. The activity's local class name is compared with the value
        // returned by the splash config's getIconUrl, and only a match resumes the timers.
        // onResume above only records a time.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), SplashConfig.getInstance().getIconUrl())) {
            if (this.sessionTimers.size() > 0) {
                Logger.log(StringDecoder.decode(new byte[]{}, 104), AltStringDecoder.decode(new byte[]{}, 20));
                for (SessionTimer timer : this.sessionTimers.values()) {
                    timer.onResume();
                }
            }
        }
    }

    /**
     * Set the session id
     *
     * @param id session id
     */
    public void setSessionId(int id) {
        // Stored under one fixed decoded key, so each call overwrites the previous id.
        PreferenceStore.putInt(StringDecoder.decode(new byte[]{}, 246), id);
    }

    public void addListener(StringCallback stringCallback) {
        EventEngine.getInstance().addCallback(stringCallback);
    }

    /**
     * Initialize
     */
    public void init() {
        // Like event and addListener, this acts on the engine's shared instance, so all three
        // reach the same engine.
        EventEngine.getInstance().init();
    }
}
