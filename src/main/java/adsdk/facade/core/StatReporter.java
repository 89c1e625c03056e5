/*
 * Sends analytics events and fetches remote config, logging each step through Logger. The send
 * helpers all funnel into sendEventInternal, which copies the attributes and passes them to
 * EventTracker. updateLevel keeps shared static state: currentLevel only rises, and startTime is
 * set on the first accepted level, so reported elapsed times count from that call.
 * fetchRemoteConfig runs its POST as an ExecutorManager task and answers through ResultCallback on
 * the thread running that task.
 */
package adsdk.facade.core;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import analytics.events.EventTracker;
import app.net.log.Logger;
import app.assets.loader.PreferenceStore;
import app.events.SessionTimer;
import app.net.client.HttpResult;
import app.net.client.RequestClient;
import app.net.task.ExecutorManager;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public final class StatReporter {
    /**
     * Starting at -1 lets the first call with level 0 or higher pass the rise check in
     * updateLevel.
     */
    public static int currentLevel = -1;
    public static long startTime = 0;

    public static long getStartTime() {
        return startTime;
    }

    public static void sendEvent(String event, Map<String, String> attributes) {
        sendEventInternal(event, attributes, false);
    }

    public static void sendEventWithValue(String event, String value) {
        // The event name doubles as the single attribute key, e.g. sendEventWithValue("x", "5")
        // sends x with {x=5}.
        ArrayMap<String, String> arrayMap = new ArrayMap<>(1);
        arrayMap.put(event, value);
        sendEvent(event, arrayMap);
    }

    public static void sendSimpleEvent(String event) {
        sendEventWithValue(event, event);
    }

    public static void sendEventInternal(String event, Map<String, String> attributes, boolean landscapeMode) {
        // copy the attributes before handing them on
        HashMap<String, String> attr = new HashMap<>();
        // A null map yields an empty attribute set rather than an exception.
        if (attributes != null) {
            for (String key : attributes.keySet()) {
                attr.put(key, attributes.get(key));
            }
        }
        // The content is logged before tracking; the tracker gets a fresh HashMap<String, Object>
        // built from the copy, so the caller's map is never passed on.
        String content = StringDecoder.decode(new byte[]{}, 107) + event;
        Logger.log(StringDecoder.decode(new byte[]{}, 7), content);
        EventTracker.trackEvent(event, new HashMap<String, Object>(attr));
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    public static void fetchRemoteConfig(final String url, final ResultCallback callback) {
        String tip = StringDecoder2.decode(new byte[]{}, 7) + url;
        Logger.log(StringDecoder2.decode(new byte[]{}, 84), tip);
        // request
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RequestClient requestClient = new RequestClient();
                // The POST has an empty body; the response body is read only when the status is
                // exactly 200.
                HttpResult httpResult = requestClient.postBody(url, "");
                if (httpResult.getStatusCode() == 200) {
                    String data = StringDecoder2.decode(new byte[]{}, 27) + httpResult.getResponseBody();
                    Logger.log(StringDecoder.decode(new byte[]{}, 194), data);
                    if (callback != null) {
                        callback.onResult(httpResult.getResponseBody());
                    }
                } else {
                    // Any other status, redirects included, gives the callback an empty string
                    // before the failure is logged.
                    if (callback != null) {
                        callback.onResult("");
                    }
                    Logger.log(StringDecoder.decode(new byte[]{}, 73),
                            StringDecoder.decode(new byte[]{}, 197));
                }
            }
        });
    }

    public static void updateLevel(int level) {
        // Equal or lower levels return early, so each level is handled at most once per process;
        // e.g. 1 then 3 sends the level-3 event, and a later 2 does nothing.
        if (level <= currentLevel) {
            return;
        }
        currentLevel = level;
        // startTime is fixed by the first accepted level, even one such as 0 that has no case in
        // the switch.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        String event = "";
        switch (currentLevel) {
            case 1:
                event = StringDecoder2.decode(new byte[]{}, 35);
                break;
            case 2:
                event = StringDecoder2.decode(new byte[]{}, 98);
                break;
            case 3:
                event = StringDecoder2.decode(new byte[]{}, 62);
                break;
        }
        // Levels outside the switch leave event empty and return here, after currentLevel and
        // startTime were already updated.
        if (event.length() <= 0) {
            return;
        }
        ArrayMap<String, String> attr = new ArrayMap<>(1);
        String cpu = Build.CPU_ABI;
        attr.put(StringDecoder.decode(new byte[]{}, 254), cpu);

        // elapsed time since the first level: capped at 10 minutes, -1 if the clock went back, else rounded down to 100 ms
        long elapsed = System.currentTimeMillis() - startTime;
        long reported;
        if (elapsed > 10 * 60 * 1000) {
            reported = 10 * 60 * 1000;
        } else if (elapsed < 0) {
            reported = -1;
        } else {
            // Integer division truncates, e.g. 12345 ms gives 123 * 100 = 12300.
            reported = elapsed / 100 * 100;
        }
        String time = "" + reported;
        attr.put(StringDecoder.decode(new byte[]{}, 50), time);
        // A matching level event is preceded by one extra event carrying the same attributes.
        if (event.equals(StringDecoder.decode(new byte[]{}, 5))) {
            sendEvent(StringDecoder2.decode(new byte[]{}, 184), attr);
        }
        sendEvent(event, attr);
        if (TextUtils.equals(event, StringDecoder.decode(new byte[]{}, 130))) {
            // sent only once, guarded by a stored flag
            int isFirstLive = PreferenceStore.getInt(StringDecoder.decode(new byte[]{}, 120), 0);
            if (isFirstLive == 0) {
                HashMap<String, String> firstLiveAttr = new HashMap<>();
                // The milliseconds since first launch from SessionTimer become the single
                // attribute.
                String sinceFirstLaunch = "" + SessionTimer.getShared().getMillisSinceFirstLaunch();
                firstLiveAttr.put(StringDecoder.decode(new byte[]{}, 100), sinceFirstLaunch);
                PreferenceStore.putInt(StringDecoder2.decode(new byte[]{}, 150), 1);
                sendEvent(StringDecoder2.decode(new byte[]{}, 1), firstLiveAttr);
            }
        }
    }
}
