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

    // The statistics go to the analytics adapter (com.q.smy.uFwP) and, where it has the call, to the tracking
    // modules (app.events.TrackingManager).
    private static analytics.AnalyticsBase analytics() {
        return com.q.smy.uFwP.getInstance().getAdapter();
    }

    private static app.events.TrackingManager tracking() {
        return app.events.TrackingManager.getInstance();
    }

    private static android.content.Context analyticsContext() {
        return adsdk.facade.core.AdSdkFacade.getInstance().getContext();
    }

    // The calls that no part of the app reports are only logged.
    private static void notReported(String call, Object... args) {
        app.net.log.Logger.i("SdkFacade", call + java.util.Arrays.toString(args) + ": not reported");
    }

    public void TJPay(double virtualCoin, double realMoney, int currencyType) {
        analytics().pay(virtualCoin, realMoney, currencyType);
        tracking().pay(virtualCoin, realMoney, currencyType);
    }

    public void TJPayAndBuy(double virtualCoin, String productName, int pnum, double productP, int currencyType) {
        analytics().pay(virtualCoin, productName, pnum, productP, currencyType);
        tracking().pay(virtualCoin, productName, pnum, productP, currencyType);
    }

    public void bonus(double cashAmount, int ratio) {
        analytics().bonus(cashAmount, ratio);
    }

    public void bonus(String item, int num, double price, int trigger) {
        analytics().bonus(item, num, price, trigger);
    }

    public void buy(String productName, int pnum, double productP) {
        analytics().buy(productName, pnum, productP);
    }

    public void use(String productName, int pnum, double used) {
        analytics().use(productName, pnum, used);
    }

    public void profileSignIn(String provider, String accountId) {
        analytics().profileSignIn(provider, accountId);
    }

    public void profileSignOff() {
        analytics().profileSignOff();
    }

    public void TJCustomEvent(String eventId) {
        TJCustomEvent(eventId, new java.util.HashMap<String, String>());
    }

    public void TJCustomEvent(String eventId, java.util.HashMap<String, String> params) {
        com.q.smy.uFwP.getInstance().event(analyticsContext(), eventId, params);
        tracking().event(eventId, params);
    }

    public void TJCustomEvent(String eventId, String value) {
        analytics().event(analyticsContext(), eventId, value);
        tracking().event(eventId, value);
    }

    public void TJEventValue(String eventId, java.util.HashMap<String, String> params, int value) {
        analytics().eventValue(analyticsContext(), eventId, params, value);
    }

    public void startLevel(String level) {
        analytics().startLevel(level);
    }

    public void finishLevel(String level, String score) {
        analytics().finishLevel(level, score);
    }

    public void failLevel(String level, String score) {
        analytics().failLevel(level, score);
    }

    public void onPageStart(String pageName) {
        analytics().onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        analytics().onPageEnd(pageName);
    }

    public void setTjParameter(String parameter) {
        analytics().trackCustomParameter(parameter);
    }

    public void kafkaReport(int level, String data) {
        com.valmerio.NativeReporter.report(level, data);
    }

    public void TJChargeResult(String chargeId) {
        notReported("TJChargeResult", chargeId);
    }

    public void reportPayResult(String chargeId, int payType, int price, int currencyType) {
        notReported("reportPayResult", chargeId, payType, price, currencyType);
    }

    public void exposure(String key, String module) {
        notReported("exposure", key, module);
    }

    public void setTrackArtifact(String artifact) {
        notReported("setTrackArtifact", artifact);
    }

    public void reportBalance(int balance, int currencyType) {
        notReported("reportBalance", balance, currencyType);
    }

    public void reportAbTestAction(String eventId) {
        notReported("reportAbTestAction", eventId);
    }

    public void setALiYunUpData(String data) {
        notReported("setALiYunUpData", data);
    }

    public void xyxAdClickExposure(boolean isHasApp, String appId) {
        notReported("xyxAdClickExposure", isHasApp, appId);
    }

    public void reportUserGameInfo(String openId, String oaid, int payLv, String regTime, String lastLoginTime,
                                   String userLvTime, int vipLevel, int sslLever, String exStr) {
        notReported("reportUserGameInfo", openId, oaid, payLv, regTime, lastLoginTime, userLvTime, vipLevel,
                sslLever, exStr);
    }

    public void reportUserData(String info) {
        notReported("reportUserData", info);
    }

    public void getReportUserData() {
        notReported("getReportUserData");
    }


    // end of section: analytics (issue 5)

    // ---------------------------------------------------------------------------------------------
    // section: ads (issues 6 and 7)
    // ---------------------------------------------------------------------------------------------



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
