package app.sdk.ads.manager;

import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import ad.report.AdDataHelper;
import app.ad.NativeAd2;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.net.log.Logger;
import sdk.bridge.AdEvent;
import sdk.core.bridge.GameEvent;

import java.util.HashMap;

/**
 * One ad: its settings (id, name, type, placement code...) and its state from load to close. The ad handlers report
 * each step here, under the names each of them uses; a click and the result of a show go to the game as an
 * {@link AdEvent} on EventBus, one result a show.
 */
public class AdInfo {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_SHOWING = 3;
    public static final int STATUS_CLOSED = 4;
    public static final int STATUS_FAILED = 5;

    /** Told when the ad has loaded, with its content, or failed to. */
    public interface Callback {
        void onSuccess(NativeAd2 container);

        void onError(String code, String msg);
    }

    /** The events of an ad that has no listener, posted by its placement code. */
    public enum Event {
        CLOSED, CLICKED, FAILED, LOADED, SHOWN
    }

    private static final HashMap<String, AdInfo> unlistened = new HashMap<>();

    /** The events of an ad's trackers. */
    public enum EventType {
        SHOW, CLICK, CLOSE, DISMISS, FAIL, LOAD_FAILED
    }

    public HashMap<String, String> extras;
    public int adId = -1;
    public String name = "";
    public String type = "";
    public String posId = "";
    public String appId = "";
    public String plugin = "";
    public String position = "";
    public String displayModeName = "";
    public int displayMode;
    public int code;
    public int status = STATUS_IDLE;
    public Callback callback;
    public NativeAd2 container;
    public boolean dismissable;
    public int closeDelay;
    public boolean fixedLayout;
    public int loadCount;
    private boolean resultSent;

    public AdInfo() {
        this(new HashMap<String, String>());
    }

    public AdInfo(HashMap<String, String> extras) {
        this.extras = extras;
    }

    /**
     * Reads the settings the game hands over; false when they do not read. The id stands under the key
     * AdManager.findAdInfo looks an ad up by, the type under the key MobAdPlugin.openSplash gives it; the
     * position, plug-in and display mode under the names the game knows them by: sourceId (its calls' name for a
     * position), platform (as an AdEvent reports the plug-in) and displayMode.
     */
    public boolean parse(String adProp) {
        HashMap<String, String> map = AdDataHelper.parseMap(adProp);
        if (map == null) {
            return false;
        }
        extras = map;
        adId = getInt(StringDecoder2.decode(new byte[]{}, 147));
        type = setting(StringDecoder.decode(new byte[]{}, 1));
        position = setting("sourceId");
        plugin = setting("platform");
        displayModeName = setting("displayMode");
        return true;
    }

    /** The setting, or "" when it is not set. */
    private String setting(String key) {
        String value = getString(key);
        return value != null ? value : "";
    }

    /** Takes the settings of a request for this ad. */
    public void setAdCode(AdInfo request) {
        if (request != null && request != this && request.extras != null) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.putAll(request.extras);
        }
    }

    public void mergeFrom(AdInfo request) {
        setAdCode(request);
    }

    public void setSubtitle(String key, String value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    public void setLabel(String key, String value) {
        setSubtitle(key, value);
    }

    /** The user may close the ad at once. */
    public void showClose() {
        dismissable = true;
    }

    public boolean isSkipped() {
        return dismissable;
    }

    /** The user may close the ad after this delay. */
    public void setDefaultDelay(int delay) {
        closeDelay = delay;
    }

    public boolean hasFixedLayout() {
        return fixedLayout;
    }

    public int getAdLoadCount() {
        return loadCount;
    }

    // ---- settings, under each name the callers use

    public int getAdId() {
        return adId;
    }

    public int getId() {
        return adId;
    }

    public int getKey() {
        return adId;
    }

    /** The id the ad's listener is kept under; -1 when the ad has none. */
    public int getListenerId() {
        return adId;
    }

    public String getPosId() {
        return posId;
    }

    public String getCodeId() {
        return posId;
    }

    public String getPositionId() {
        return posId;
    }

    public String getSlotId() {
        return posId;
    }

    public String getType() {
        return type;
    }

    public String getAdType() {
        return type;
    }

    public String getTypeName() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAdTag() {
        return name;
    }

    public String getSessionId() {
        return name;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlugin() {
        return plugin;
    }

    public String getSource() {
        return plugin;
    }

    public String getSourceName() {
        return plugin;
    }

    public String getPosition() {
        return position;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public String getDisplayModeName() {
        return displayModeName;
    }

    public int getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public String getExtra() {
        return String.valueOf(extras);
    }

    public String getExtraInfo() {
        return getExtra();
    }

    public String getString(String key) {
        return extras == null ? null : extras.get(key);
    }

    public String getTrackers(String key) {
        return getString(key);
    }

    public String getNotice(String key) {
        return getString(key);
    }

    /** The setting as a number; -1 when it is not set or not a number. */
    public int getInt(String key) {
        String value = getString(key);
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    // ---- state

    public void markLoaded() {
        status = STATUS_LOADING;
        loadCount++;
    }

    public void clearStatus() {
        status = STATUS_IDLE;
    }

    public void markReady() {
        status = STATUS_READY;
        resultSent = false;
    }

    public void onLoaded() {
        markReady();
    }

    public void setReady() {
        markReady();
    }

    public void notifyLoaded() {
        markReady();
    }

    /** Hands the loaded content to the callback that waits for it. */
    public void onReady() {
        if (callback != null) {
            callback.onSuccess(container);
        }
    }

    /** The ad starts to show: the game is told which position's ad it is (event 20, true). */
    public void markShown() {
        if (status != STATUS_SHOWING) {
            status = STATUS_SHOWING;
            EventBus.getDefault().post(new GameEvent(20, true, position));
        }
    }

    /** A showing ad ends: the game is told its position's ad no longer shows (event 20, false). */
    private void endShow() {
        if (status == STATUS_SHOWING) {
            EventBus.getDefault().post(new GameEvent(20, false, position));
        }
    }

    public void reportShow() {
        markShown();
    }

    public void setShowing() {
        markShown();
    }

    public void markDisplayed() {
        markShown();
    }

    public void onShow() {
        markShown();
    }

    public void notifyShown() {
        markShown();
    }

    public void markClicked() {
        post(AdEvent.TYPE_CLICK, 0);
    }

    public void reportClick() {
        markClicked();
    }

    public void onClick() {
        markClicked();
    }

    public void notifyClicked() {
        markClicked();
    }

    /** The show succeeded (a reward was earned, or the ad ran to its end). */
    public void onRewardComplete() {
        sendResult(0);
    }

    public void onReward() {
        onRewardComplete();
    }

    public void notifyCompleted() {
        onRewardComplete();
    }

    /** The ad is closed; a show that reported no result yet succeeded. */
    public void markClosed() {
        endShow();
        status = STATUS_CLOSED;
        sendResult(0);
        if (closeListener != null) {
            closeListener.nativeClose();
        }
    }

    public void onClosed() {
        markClosed();
    }

    public void notifyClosed() {
        markClosed();
    }

    public void handleClose() {
        markClosed();
    }

    /** The game closed the ad. */
    public void stop() {
        endShow();
        status = STATUS_CLOSED;
    }

    /** The ad failed to load: the callback that waits for it is told. */
    public void onLoadError(String step, String reason, String code, String msg) {
        Logger.w("AdInfo", "load failed " + step + " " + reason + " " + code + " " + msg + " " + this);
        status = STATUS_FAILED;
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    public void reportResult(String step, String reason, String code, String msg) {
        onLoadError(step, reason, code, msg);
    }

    public void reportError(String step, String reason, String code, String msg) {
        onLoadError(step, reason, code, msg);
    }

    public void reportLoadError(String step, String reason, String code, String msg) {
        onLoadError(step, reason, code, msg);
    }

    /** The ad failed to show: the game gets a failed result. */
    public void onShowError(String step, String reason, String code, String msg) {
        Logger.w("AdInfo", "show failed " + step + " " + reason + " " + code + " " + msg + " " + this);
        endShow();
        status = STATUS_FAILED;
        sendResult(1);
    }

    public void reportFailure(String step, String reason, String code, String msg) {
        onShowError(step, reason, code, msg);
    }

    public void reportEvent(String step, String reason, String code, String msg) {
        onShowError(step, reason, code, msg);
    }

    /** The ad's position is held back: the show fails. */
    public void onBlocked() {
        onShowError("", "", "", "");
    }

    /** The ad failed: whoever waits for it, its callback or the game, is told. */
    public void setError(String code, String msg) {
        onLoadError("", "", code, msg);
        sendResult(1);
    }

    public void notifyError(String code, String msg) {
        setError(code, msg);
    }

    public void notifyFailed(String code, String msg) {
        setError(code, msg);
    }

    public void notifyFailed() {
        setError("", "");
    }

    /** Drops the ad's loaded content. */
    public void release() {
        if (container != null) {
            container.release();
            container = null;
        }
    }

    public void recycle() {
        release();
    }

    public void destroy() {
        release();
    }

    private void sendResult(int result) {
        if (!resultSent) {
            resultSent = true;
            post(AdEvent.TYPE_RESULT, result);
        }
    }

    private void post(int eventType, int result) {
        EventBus.getDefault().post(new AdEvent(eventType, result, this));
    }

    /** An event of the ad with the placement code that has no listener: it reaches the game as the ad's own would. */
    public static void postEvent(String tag, Event event, String posId) {
        AdInfo info = unlistened.get(posId);
        if (info == null) {
            info = new AdInfo();
            info.posId = posId;
            unlistened.put(posId, info);
        }
        switch (event) {
            case LOADED:
                info.markReady();
                break;
            case SHOWN:
                info.markShown();
                break;
            case CLICKED:
                info.markClicked();
                break;
            case FAILED:
                info.notifyFailed();
                break;
            default:
                info.markClosed();
                break;
        }
    }

    /** Reports an event of the ad to its trackers. */
    public static void track(String trackers, EventType event, String extra) {
        if (!TextUtils.isEmpty(trackers)) {
            Logger.i("AdInfo", event + " " + trackers + " " + extra);
        }
    }

    public static void report(String trackers, EventType event, String extra) {
        track(trackers, event, extra);
    }

    public static void setNoticeTitle(String trackers, EventType event, String extra) {
        track(trackers, event, extra);
    }

    // The native ad's slot

    /** Told when the ad is closed, to release the native ad held for its slot. */
    public interface CloseListener {
        void nativeClose();
    }

    public CloseListener closeListener;
    public boolean recordShow;
    public boolean switchEnabled;
    public boolean clickClose;
    public boolean backJump;
    public boolean collapsed;
    public boolean delayClose;
    public String mappedSlotId;
    public int bindState;

    public String getSlotName() {
        return name;
    }

    public void setSlotId(String slotId) {
        posId = slotId;
    }

    public void setMappedSlotId(String mappedSlotId) {
        this.mappedSlotId = mappedSlotId;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public boolean isRecordShow() {
        return recordShow;
    }

    public boolean isSwitchEnabled() {
        return switchEnabled;
    }

    public boolean isClickClose() {
        return clickClose;
    }

    public void setBackJump(boolean backJump) {
        this.backJump = backJump;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setDelayClose(boolean delayClose) {
        this.delayClose = delayClose;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /** The native ad has loaded with its content: the callback that waits for it gets it. */
    public void onAdReady(NativeAd2 content) {
        container = content;
        markReady();
        onReady();
    }

    public void onLoadFailed(String step, String reason, String code, String msg) {
        onLoadError(step, reason, code, msg);
    }

    public void onShowFailed(String code, String msg) {
        onShowError("", "", code, msg);
    }

    public void onClickEvent(String trackers, String extra) {
        track(trackers, EventType.CLICK, extra);
    }

    @Override
    public String toString() {
        return "AdInfo{id=" + adId + ", name=" + name + ", type=" + type + ", posId=" + posId + ", status=" + status + "}";
    }
}
