/*
 * Counts incoming events and forwards milestone, throttling and failure events to two reporting
 * back ends through sendRequest. recordEvent is the main entry point. It raises the counters and
 * keeps up to nine recent timestamps. It then fires milestone events through runStateActions and
 * marks a slot in a 16-entry ring with 2. markRingEntry writes 1 into the same ring and lowers
 * failureCount. Once six failures accumulate, resetSession runs and the ring is cleared.
 * reportRateLimited keeps a separate one-minute counter that sends a burst alert. Ring updates
 * lock on ringBuffer.
 */
package app.ads.manager;

import android.text.TextUtils;

import com.reyun.tracking.utils.AppInfo;
import com.zirlyc.xlsfid;

import adsdk.facade.core.StatReporter;
import app.net.log.Logger;
import app.singleton.Singleton;
import app.util.SecondaryStringDecoder;
import app.common.text.codec.strings.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EventTracker extends Singleton {

    /**
     * Shared instance that getInstance returns.
     */
    public static final EventTracker INSTANCE = new EventTracker();
    
    /**
     * Number of reportRateLimited calls counted since rateWindowStart, a time from
     * AppInfo.currentTimeMillis.
     */
    public int rateCount;
    public long rateWindowStart;
    
    // Ring buffer for event tracking
    private static final int RING_SIZE = 16;
    /**
     * Slots hold 0 when unset, 1 when written by markRingEntry, or 2 when written by recordEvent.
     */
    public final int[] ringBuffer = new int[RING_SIZE];
    /**
     * Grows on every write, and the slot used is ringIndex % RING_SIZE. It returns to 0 only when
     * failureCount reaches 6.
     */
    public int ringIndex = 0;
    /**
     * Raised by recordEvent and lowered by markRingEntry.
     */
    public int failureCount = 0;
    
    // State counters
    public int eventCount = 0;
    /**
     * Counts only calls to recordEvent whose name equals one particular decoded name.
     */
    public int triggerCount = 0;
    /**
     * Holds at most nine timestamps, in arrival order.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();

    /**
     * Get singleton instance
     */
    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Fire state-based actions based on event/trigger counters.
     */
    public void runStateActions() {
        // Only exact values match, and eventCount rises by one per recordEvent, so each milestone
        // is sent on exactly one call.
        switch (eventCount) {
            case 20: track(StringDecoder.decode(new byte[]{}, 172)); break;
            case 30: track(SecondaryStringDecoder.decode(new byte[]{}, 46)); break;
            case 40: track(StringDecoder.decode(new byte[]{}, 185)); break;
            case 50: track(StringDecoder.decode(new byte[]{}, 151)); break;
        }
        String event = null;
        // Only values 10, 20 and 30 send an event. Any other value returns before track is
        // reached.
        switch (triggerCount) {
            case 20: event = StringDecoder.decode(new byte[]{}, 208); break;
            case 10: event = SecondaryStringDecoder.decode(new byte[]{}, 173); break;
            case 30: event = StringDecoder.decode(new byte[]{}, 143); break;
            default: return;
        }
        // event is non-null here because the default case returned.
        track(event);
    }
    
    /**
     * Returns false for an empty name, or when the lowercased name contains any of three decoded
     * substrings. Callers then skip the ring and rate bookkeeping.
     */
    public final boolean isNotBlocked(String eventName) {
        if (TextUtils.isEmpty(eventName))
            return false;
        String lower = eventName.toLowerCase();
        return !lower.contains(StringDecoder.decode(new byte[]{}, 140))
            && !lower.contains(StringDecoder.decode(new byte[]{}, 220))
            && !lower.contains(SecondaryStringDecoder.decode(new byte[]{}, 171));
    }

    /**
     * Reached from recordEvent when failureCount reaches 6.
     */
    public final void resetSession() {
        track(SecondaryStringDecoder.decode(new byte[]{}, 160));
        Logger.logEvent(StringDecoder.decode(new byte[]{}, 26),
                StringDecoder.decode(new byte[]{}, 61));
    }

    /**
     * Track an event.
     */
    public void track(String eventName) {
        // With null params, sendRequest uses the simple StatReporter call.
        sendRequest(eventName, null);
    }

    /**
     * Track an event with params.
     */
    public void trackWithParams(Map<String, String> params) {
        // Sends the params under a fixed decoded event name.
        sendRequest(SecondaryStringDecoder.decode(new byte[]{}, 86), params);
        Logger.logEvent(StringDecoder.decode(new byte[]{}, 0),
                StringDecoder.decode(new byte[]{}, 171));
    }

    /**
     * Called by reportRateLimited on the 101st call within a window.
     */
    public final void sendBurstAlert() {
        track(StringDecoder.decode(new byte[]{}, 19));
        Logger.logEvent(SecondaryStringDecoder.decode(new byte[]{}, 21),
                SecondaryStringDecoder.decode(new byte[]{}, 241));
    }
    
    /**
     * Record an event with rate limiting and state tracking.
     */
    public void recordEvent(String eventName) {
        // Counted before the blocking check, so blocked names still reach the milestones.
        eventCount++;
        if (eventName.equals(StringDecoder.decode(new byte[]{}, 195))) {
            triggerCount++;
        }

        // Throttle: nine events within 180 time units fire a report
        if (timestamps.size() >= 9) {
            // Example: the first nine calls fill the list. On the tenth call within 180 ms of the
            // oldest stamp, the list is cleared and a report is sent. Otherwise the oldest stamp
            // is dropped and the current time appended, keeping nine.
            if (timestamps.size() == 9) {
                long elapsed = AppInfo.currentTimeMillis() - timestamps.get(0);
                if (elapsed <= 180) {
                    timestamps.clear();
                    track(StringDecoder.decode(new byte[]{}, 71));
                } else {
                    timestamps.remove(0);
                    timestamps.add(AppInfo.currentTimeMillis());
                }
            }
        } else {
            timestamps.add(AppInfo.currentTimeMillis());
        }

        // Runs after counting, so a milestone reached by this call fires now.
        runStateActions();

        // Ring buffer with failure tracking
        if (!isNotBlocked(eventName)) return;
        // Same lock as markRingEntry, so the check, write and index increment are not interleaved
        // between them.
        synchronized (ringBuffer) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 85) + ringIndex + SecondaryStringDecoder.decode(new byte[]{}, 230) + failureCount);
            // While ringIndex is below 16, slot 0 is checked. At 16 the check moves to 17 % 16 =
            // 1. Example: the first call finds slot 0 at 0, raises failureCount to 1, then sets
            // slot 0 to 2.
            int idx = (ringIndex >= RING_SIZE) ? (ringIndex + 1) % RING_SIZE : 0;
            if (ringBuffer[idx] != 2) failureCount++;
            ringBuffer[ringIndex % RING_SIZE] = 2;
            ringIndex++;
            Logger.logDebug(SecondaryStringDecoder.decode(new byte[]{}, 45), SecondaryStringDecoder.decode(new byte[]{}, 21) + ringIndex + SecondaryStringDecoder.decode(new byte[]{}, 189) + failureCount);
            // After resetSession, the index, count and slots are all reset together.
            if (failureCount >= 6) {
                resetSession();
                ringIndex = 0;
                failureCount = 0;
                Arrays.fill(ringBuffer, 0);
            }
        }
    }
    
    /**
     * Send request with optional parameters
     */
    public void sendRequest(String eventType, Map<String, String> params) {
        // Send to StatReporter
        if (params != null) {
            // A map selects sendEvent; null selects sendSimpleEvent.
            StatReporter.sendEvent(eventType, params);
        } else {
            StatReporter.sendSimpleEvent(eventType);
        }
        
        // Also send to xlsfid
        try {
            // A new Object-valued map, left empty when params is null.
            Map<String, Object> xParams = new HashMap<>();
            if (params != null) {
                xParams.putAll(params);
            }
            // Exceptions are swallowed, so a failure here does not reach the caller after
            // StatReporter has already been called.
            xlsfid.PEJiFu(eventType, xParams);
        } catch (Exception e) {
            // Ignore xlsfid errors
        }
    }
    
    /**
     * Report a rate-limited event
     */
    public void reportRateLimited(String eventName) {
        if (!isNotBlocked(eventName)) return;

        Logger.logDebug(SecondaryStringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 56) + rateCount + StringDecoder.decode(new byte[]{}, 181) + rateWindowStart);
        long now = AppInfo.currentTimeMillis();
        long dt = now - rateWindowStart;
        // A new window starts after 60000 ms, or when the clock reads earlier than
        // rateWindowStart. The first call, with rateWindowStart 0, starts one.
        if (dt > 60000 || dt < 0) {
            rateWindowStart = AppInfo.currentTimeMillis();
            rateCount = 0;
        }
        rateCount++;
        // The 101st call in a window resets the window and sends the alert.
        if (rateCount > 100) {
            rateWindowStart = AppInfo.currentTimeMillis();
            rateCount = 0;
            sendBurstAlert();
        }
    }
    
    /**
     * Mark an event in the ring buffer
     */
    public void markRingEntry(String triggerId) {
        // Blocked or empty names leave the ring unchanged.
        if (!isNotBlocked(triggerId)) return;
        synchronized (ringBuffer) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{113,115,87,114,119,114,98,90,113,47,105,81,47,52,105,111,105,75,106,76,112,56,54,116,120,111,102,112,106,100,54,50,50,97,55,116,103,118,101,90,55,90,54,43,103,54,77,61,10}, 199) + ringIndex + StringDecoder.decode(new byte[]{}, 220) + failureCount);
            int idx = (ringIndex >= RING_SIZE) ? (ringIndex + 1) % RING_SIZE : 0;
            // Uses the same slot choice as recordEvent. A 2 there lowers failureCount before 1 is
            // written to the current slot.
            if (ringBuffer[idx] == 2) failureCount--;
            ringBuffer[ringIndex % RING_SIZE] = 1;
            ringIndex++;
        }
    }
}
