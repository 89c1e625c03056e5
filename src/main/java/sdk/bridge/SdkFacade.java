package sdk.bridge;

import androidx.lifecycle.LifecycleObserver;

/**
 * The facade the game's activity calls: it hands each call to the part of the app that does the job and posts the
 * results to the activity on EventBus (sdk.core.bridge.EventListener, AdEvent).
 */
public class SdkFacade implements LifecycleObserver {

    private static final SdkFacade INSTANCE = new SdkFacade();

    public static SdkFacade getInstance() {
        return INSTANCE;
    }

    /** A result the facade hands back to the game: success and its content. */
    public interface ResultCallback {
        void onResult(boolean result, String content);
    }

    /** Called when the app exits. */
    public interface ExitCallback {
        void onExit();
    }

    // ---------------------------------------------------------------------------------------------
    // section: lifecycle and wiring (issue 12)
    // ---------------------------------------------------------------------------------------------



    // end of section: lifecycle and wiring (issue 12)

    // ---------------------------------------------------------------------------------------------
    // section: analytics (issue 5)
    // ---------------------------------------------------------------------------------------------



    // end of section: analytics (issue 5)

    // ---------------------------------------------------------------------------------------------
    // section: ads (issues 6 and 7)
    // ---------------------------------------------------------------------------------------------

    private int hideAdFlag;

    /** The registered ad of the game's ad position, or null. */
    private static app.sdk.ads.manager.AdInfo findAd(String sourceId) {
        for (app.sdk.ads.manager.AdInfo info : app.sdk.ads.manager.AdManager.getInstance().adInfos.values()) {
            if (info.getPosition().equals(sourceId)) {
                return info;
            }
        }
        return null;
    }

    /** Shows the position's ad; its click and result reach the game as AdEvents. */
    public void openAd(String sourceId) {
        app.sdk.ads.manager.AdInfo info = findAd(sourceId);
        if (info != null) {
            app.sdk.ads.manager.AdManager.getInstance().showAdInternal(info, null);
        }
    }

    public void openAd(String sourceId, int x, int y, int width, int height) {
        openAd(sourceId);
    }

    public void closeAd(String sourceId) {
        app.sdk.ads.manager.AdInfo info = findAd(sourceId);
        if (info != null) {
            app.sdk.ads.manager.AdManager.getInstance().reportDisplay(info);
        }
    }

    /** Whether the position's ad has loaded. */
    public boolean isAdReady(String sourceId) {
        app.sdk.ads.manager.AdInfo info = findAd(sourceId);
        return info != null && info.getStatus() == app.sdk.ads.manager.AdInfo.STATUS_READY;
    }

    /** Whether an ad of the type has loaded. */
    public boolean isAdTypeExist(String adType) {
        for (app.sdk.ads.manager.AdInfo info : app.sdk.ads.manager.AdManager.getInstance().adInfos.values()) {
            if (info.getType().equals(adType) && info.getStatus() == app.sdk.ads.manager.AdInfo.STATUS_READY) {
                return true;
            }
        }
        return false;
    }

    /** A setting of the position's ad, or "". */
    public String getAdPositionParam(String sourceId, String key) {
        app.sdk.ads.manager.AdInfo info = findAd(sourceId);
        String value = info != null ? info.getString(key) : null;
        return value != null ? value : "";
    }

    /** Whether the ad may open at the level: the ad's rule on levels is in its settings, so an ad that is there. */
    public boolean isAdBeOpenInLevel(String adId, int level) {
        return findAd(adId) != null;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }

    /** Reads the ad settings again. */
    public void updateADCfg() {
        app.sdk.ads.manager.AdManager.getInstance().loadConfigFile();
    }

    // end of section: ads (issues 6 and 7)

    // ---------------------------------------------------------------------------------------------
    // section: pay and orders (issue 8)
    // ---------------------------------------------------------------------------------------------



    // end of section: pay and orders (issue 8)

    // ---------------------------------------------------------------------------------------------
    // section: login, social and real-name (issue 9)
    // ---------------------------------------------------------------------------------------------



    // end of section: login, social and real-name (issue 9)

    // ---------------------------------------------------------------------------------------------
    // section: web pages, update, exit and system (issue 10)
    // ---------------------------------------------------------------------------------------------



    // end of section: web pages, update, exit and system (issue 10)

    // ---------------------------------------------------------------------------------------------
    // section: server-backed game features (issue 11)
    // ---------------------------------------------------------------------------------------------



    // end of section: server-backed game features (issue 11)
}
