/*
 * Measures how long activities implementing IBase stay in the foreground and builds, filters and
 * queues analytic events for upload. onActivityResumed opens an interval by stamping resumeTime,
 * and onActivityPaused closes it, reports the elapsed time through ReportCache and flushes
 * UploadQueue. trackEvent first lets handleEventLocally consume the event. Otherwise it enriches
 * the map through fillEventParams, then either uploads it at once via sendIfEligible or saves it
 * as JSON in UploadQueue. init must run before events are tracked, since it stores the context and
 * starts the synced clock, upload queue, remote config and session controller.
 */
package app.config2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.qq.e.base.IBase;

import app.assets.loader.NtpTimeSync;
import app.assets.loader.PreferenceStore;
import app.net.log.Logger;
import app.config3.ConfigManager;
import app.upload.cache.UploadQueue;
import sdk.device.DeviceInfo;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class SessionTracker implements Application.ActivityLifecycleCallbacks {
    public static SessionTracker instance;
    public Context context;
    /**
     * Synced clock time at which the current foreground interval began; 0 means no interval is
     * open, and both markActive and onActivityResumed only set it from 0.
     */
    public long resumeTime = 0;
    /**
     * Written only by markActive; nothing in this class reads it.
     */
    public long lastActiveTime = 0;

    /**
     * Lazily creates the shared tracker on the first call; later calls return that same object, so
     * resumeTime and lastActiveTime are shared by every caller.
     */
    public static SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    public void stopTracking() {
        SessionController.getInstance().stop();
    }

    public void storeUserId(String userId) {
        PreferenceStore.putString(StringDecoder2.decode(new byte[0], 95), userId);
    }

    public void recordFirstLaunch() {
        // The stored long is written only while the value read is still at its default of 0, so
        // repeated calls do not overwrite an earlier timestamp.
        if (PreferenceStore.getLong(StringDecoder.decode(new byte[0], 99), 0L) == 0) {
            PreferenceStore.putLong(StringDecoder2.decode(new byte[0], 141), NtpTimeSync.getInstance().getClock().getTime());
        }
    }

    public void onActivityResumed(Activity activity) {
        Logger.log(
                StringDecoder.decode(new byte[0], 245), 
                StringDecoder2.decode(new byte[0], 229) + activity.getLocalClassName());
        
        if (activity instanceof IBase) {
            // Only the first resume sets the start, so a second resume before a pause does not
            // shorten the measured interval.
            if (resumeTime == 0) {
                resumeTime = NtpTimeSync.getInstance().getClock().getTime();
            }
        }
    }

    public void addExtraParams(Map<String, Object> params) {
        ConfigManager.getInstance().updateRemoteConfig(params);
    }

    public void onActivityPaused(Activity activity) {
        Logger.log(
                StringDecoder.decode(new byte[0], 117), 
                StringDecoder2.decode(new byte[0], 206) + activity.getLocalClassName());
        
        if (activity instanceof IBase) {
            Logger.log(StringDecoder.decode(new byte[0], 252), 
                    StringDecoder.decode(new byte[0], 39) + resumeTime);
            
            // The check, read and reset of resumeTime happen together under the same lock that
            // trackEvent holds. For example, with resumeTime 10000 and clock 13500, duration 3500
            // is reported and resumeTime drops back to 0.
            synchronized (this) {
                if (resumeTime > 0) {
                    int duration = (int) (NtpTimeSync.getInstance().getClock().getTime() - resumeTime);
                    resumeTime = 0;
                    
                    // A zero or negative difference, such as when the clock moved backwards after
                    // a sync, is dropped rather than reported.
                    if (duration > 0) {
                        ReportCache.getInstance().report(duration);
                    }
                }
            }
            
            // The flush runs on every IBase pause, even when no interval was open.
            UploadQueue.getInstance().flush();
        }
    }

    public void init(Context ctx) {
        Logger.log(StringDecoder2.decode(new byte[0], 53), 
                StringDecoder.decode(new byte[0], 46));
        
        context = ctx;
        
        // The steps run in this fixed order inside a single try block, so an exception at any step
        // skips all later ones and leaves those collaborators uninitialised. The error is only
        // printed and logged.
        try {
            ConfigManager.getInstance().putCachedInt(StringDecoder2.decode(new byte[0], 64), 0);
            RemoteConfig.getInstance().refresh();
            
            NtpTimeSync.getInstance().sync();
            UploadQueue.getInstance().init(ctx);
            ConfigManager.getInstance().requestRemoteConfig();
            DeviceInfo.getInstance().refresh();
            ReportCache.getInstance().loadSavedValues();
            SessionController.getInstance().start();
            ConfigManager.getInstance().loadConfigMap();
            ConfigManager.getInstance().loadRemoteConfigMap();
            
        } catch (Throwable err) {
            err.printStackTrace();
            Logger.log(StringDecoder.decode(new byte[0], 241), 
                    StringDecoder.decode(new byte[0], 174) + err);
        }
    }

    public void flushCache() {
        ConfigManager.getInstance().markSyncTime();
    }

    /**
     * Adds event type, current synced time and a fresh random UUID. It then adds two counters that
     * ConfigManager increments by 1 on every call, the sync flag as 1 or 0, a stored preference
     * string and the clock offset.
     */
    public void fillEventParams(String eventType, Map<String, Object> params) {
        params.put(StringDecoder2.decode(new byte[0], 205), eventType);
        params.put(StringDecoder.decode(new byte[0], 226), NtpTimeSync.getInstance().getClock().getTime());
        params.put(StringDecoder.decode(new byte[0], 103), UUID.randomUUID().toString());
        params.put(StringDecoder2.decode(new byte[0], 240), 
                ConfigManager.getInstance().incrementCounter(StringDecoder2.decode(new byte[0], 165), 1));
        params.put(StringDecoder2.decode(new byte[0], 50), 
                ConfigManager.getInstance().incrementCounter(StringDecoder.decode(new byte[0], 147), 1));
        params.put(StringDecoder.decode(new byte[0], 232), NtpTimeSync.getInstance().synced ? 1 : 0);
        params.put(StringDecoder.decode(new byte[0], 74), 
                PreferenceStore.getString(StringDecoder.decode(new byte[0], 255), ""));
        params.put(StringDecoder2.decode(new byte[0], 96), NtpTimeSync.getInstance().getSyncOffset());
        
        HashMap<String, Object> remoteData = ConfigManager.getInstance().remoteConfigMap;
        if (remoteData != null && remoteData.size() > 0) {
            Logger.log(StringDecoder2.decode(new byte[0], 5), 
                    StringDecoder.decode(new byte[0], 125) + remoteData);
            // putAll runs last, so remote config entries overwrite any standard field with the
            // same key.
            params.putAll(remoteData);
        }
    }

    public void setChannelId(String json) {
        ConfigManager.getInstance().parseConfigJson(json);
    }

    public void reportStatus(int code, String msg, String detail) {
        HashMap<String, Object> params = ReportCache.getInstance().buildRecord(code, msg, detail);
        trackEvent(StringDecoder.decode(new byte[0], 94), params);
    }

    public void markActive() {
        lastActiveTime = NtpTimeSync.getInstance().getClock().getTime();
        if (resumeTime == 0) {
            resumeTime = NtpTimeSync.getInstance().getClock().getTime();
        }
    }

    /**
     * The whole method is synchronized and swallows every Throwable, so a failing event never
     * reaches the caller and never blocks the next one.
     */
    public synchronized void trackEvent(String eventType, Map<String, Object> params) {
        try {
            // handleEventLocally receives the caller's map before the null check below, so it may
            // see a null params.
            if (handleEventLocally(eventType, params)) {
                return;
            }
            
            Map<String, Object> data = params;
            if (data == null) {
                data = new HashMap<>();
            }
            
            // Only these two event types get extra statistics from ConfigManager merged into the
            // map before enrichment.
            if (StringDecoder2.decode(new byte[0], 84).equals(eventType) || 
                StringDecoder2.decode(new byte[0], 30).equals(eventType)) {
                data.putAll(ConfigManager.getInstance().buildStatsMap(eventType, 0));
            }
            
            fillEventParams(eventType, data);
            ReportCache.getInstance().onCallback(eventType, data);
            
            // Events that sendIfEligible does not upload directly are kept as JSON records for a
            // later batch.
            if (!sendIfEligible(eventType, data)) {
                UploadQueue.getInstance().saveRecord(eventType, new JSONObject(data).toString());
            }
            
            // Once 30 or more records are pending, the queue is flushed right away instead of
            // waiting for the next pause.
            if (UploadQueue.getInstance().getPendingCount() >= 30) {
                UploadQueue.getInstance().flush();
            }
            
        } catch (Throwable err) {
            err.printStackTrace();
        }
    }

    /**
     * Returns true only when RemoteConfig.isFiltered accepts the type, and in that case it has
     * already handed the map to UploadQueue.uploadEvent.
     */
    public final boolean sendIfEligible(String eventType, Map<String, Object> params) {
        if (RemoteConfig.getInstance().isFiltered(eventType)) {
            UploadQueue.getInstance().uploadEvent(eventType, params);
            return true;
        }
        return false;
    }

    public void reportEvent(String eventType, HashMap<String, String> params) {
        ConfigManager.getInstance().reportEvent(eventType, params);
    }

    /**
     * Returns true when the event is consumed here and trackEvent must stop. That happens when the
     * config int is 0, when the stored preference equals the decoded blocking value and
     * RemoteConfig does not ignore this type, or when RemoteConfig assigns the type a list.
     */
    public boolean handleEventLocally(String eventType, Map<String, Object> params) {
        int configInt = ConfigManager.getInstance().getConfigInt();
        if (configInt == 0) {
            Logger.log(
                    StringDecoder.decode(new byte[0], 67), 
                    StringDecoder2.decode(new byte[0], 124));
            return true;
        }
        
        String storedValue = PreferenceStore.getString(StringDecoder.decode(new byte[0], 107), "");
        String blockedValue = StringDecoder.decode(new byte[0], 60);
        
        if (blockedValue.equals(storedValue) && !RemoteConfig.getInstance().isIgnored(eventType)) {
            Logger.log(
                    StringDecoder.decode(new byte[0], 119), 
                    eventType + StringDecoder.decode(new byte[0], 39) + storedValue + StringDecoder2.decode(new byte[0], 96));
            return true;
        }
        
        int listType = RemoteConfig.getInstance().getListType(eventType);
        // A list type of -1 means the event is on no list, so it continues through normal
        // enrichment and upload.
        if (listType == -1) {
            return false;
        }
        
        Logger.log(
                StringDecoder2.decode(new byte[0], 204), 
                StringDecoder2.decode(new byte[0], 142) + eventType + StringDecoder2.decode(new byte[0], 143) + params);
        
        RemoteConfig.getInstance().recordEvent(listType, eventType, params);
        return true;
    }

    /**
     * The remaining lifecycle callbacks exist only to satisfy ActivityLifecycleCallbacks and do
     * nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public String getUserType() {
        long currentTime = NtpTimeSync.getInstance().getClock().getTime();
        // With no stored value, storedTime is 0, so the difference equals the current time, which
        // exceeds one day and selects the first result.
        long storedTime = PreferenceStore.getLong(StringDecoder.decode(new byte[0], 212), 0L);
        
        // one day in milliseconds
        if ((currentTime - storedTime) >= DateUtils.DAY_IN_MILLIS) {
            return StringDecoder2.decode(new byte[0], 36);
        }
        // Reached only when the stored time lies less than a day before the current synced time,
        // or after it.
        return StringDecoder2.decode(new byte[0], 229);
    }
}
