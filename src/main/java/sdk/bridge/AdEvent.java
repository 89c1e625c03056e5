/*
 * Copies an AdInfo's values into final fields when it is built, with an event type and a result.
 * Listeners that get it later read the ad as it was when the event was made.
 */
package sdk.bridge;

import app.sdk.ads.manager.AdInfo;

/**
 * An ad's event for the game's activity, posted on EventBus: a click (type 0) or the result of a show (type 3,
 * result 0 when it succeeded), with the ad it is about.
 */
public class AdEvent {

    public static final int TYPE_CLICK = 0;
    public static final int TYPE_RESULT = 3;

    private final int eventType;
    private final int result;
    private final String adName;
    private final String adType;
    private final int status;
    private final String platform;
    private final String agent;
    private final String sourceId;
    private final String extra;
    private final int value;

    /**
     * info must not be null; each getter is read once here. The field names differ from the
     * getters: platform holds getPlugin, agent getPosId, sourceId getPosition and value getAdId.
     */
    public AdEvent(int eventType, int result, AdInfo info) {
        this.eventType = eventType;
        this.result = result;
        this.adName = info.getName();
        this.adType = info.getType();
        this.status = info.getStatus();
        this.platform = info.getPlugin();
        this.agent = info.getPosId();
        this.sourceId = info.getPosition();
        // The extras become text at this moment; a null object becomes the text "null".
        this.extra = String.valueOf(info.getExtras());
        this.value = info.getAdId();
    }

    public int getEventType() {
        return eventType;
    }

    public int getResult() {
        return result;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdType() {
        return adType;
    }

    public int getStatus() {
        return status;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAgent() {
        return agent;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getExtra() {
        return extra;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        // extra is left out of this text.
        return "AdEvent{type=" + eventType + ", result=" + result + ", name=" + adName + ", adType=" + adType
                + ", status=" + status + ", platform=" + platform + ", agent=" + agent + ", sourceId=" + sourceId
                + ", value=" + value + "}";
    }
}
