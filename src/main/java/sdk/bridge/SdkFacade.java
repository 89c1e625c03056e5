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

    /** What a server answer leaves behind: 0 and the body when the server answered, 1 and "" else. */
    private interface Answer {
        void onAnswer(int status, String body);
    }

    private int questionState = 1;
    private int surveyState = 1;
    private int redeemState = 1;
    private Object[] cashInfo;
    private String blackConfig = "";
    private String xyxConfig = "";
    private app.items.model.ItemPage filterWords;

    /**
     * The one request path of these features: the game's arguments (a JSON array, through StringCodec) go to the
     * game's server (az's server setting; no feature's path is named in the tree, so each goes to that address, posted
     * through RequestClient); the answer goes to {@code answer} and, for a type of 0 or more, to the game
     * as an EventListener of that type with the arguments its event switch reads.
     */
    private void request(final int type, final Answer answer, Object... args) {
        final String params = new org.json.JSONArray(java.util.Arrays.asList(args)).toString();
        new app.net.client.RequestClient().postAsync(com.reyun.tracking.utils.az.dGQqlEAUp("", ""),
                app.assets.loader.StringCodec.encode(params), response -> {
                    int status = response.getStatusCode() == 200 ? 0 : 1;
                    String body = status == 0 ? response.getResponseBody() : "";
                    if (answer != null) {
                        answer.onAnswer(status, body);
                    }
                    if (type < 0) {
                        return;
                    }
                    Object[] event;
                    switch (type) {
                        case 6: case 13: case 16:
                            event = new Object[]{String.valueOf(status), body};
                            break;
                        case 14:
                            event = new Object[]{String.valueOf(status), params, body};
                            break;
                        case 23:
                            event = new Object[]{params, status, body};
                            break;
                        case 28:
                            event = new Object[]{body};
                            break;
                        default:
                            event = new Object[]{status, params, body};
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new sdk.core.bridge.EventListener(type, event));
                });
    }

    /** Posts a config answer on the activity's String channel: its (hidden) marker, its separator, then the answer. */
    private Answer postString(final String marker, final String separator) {
        return (status, body) -> org.greenrobot.eventbus.EventBus.getDefault().post(marker + separator + body);
    }

    private static String hidden(int key) {
        return app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, key);
    }

    private static String hidden2(int key) {
        return app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, key);
    }

    // cash-out and rewards (type 7; a cash order's answer is the cash info, type 5)

    public void cashMoney(final int crossType, String channel, String orderid, final float price, int currencyType) {
        request(-1, (status, body) -> {
            cashInfo = new Object[]{crossType, (int) price, body};
            getCashConfig();
        }, crossType, channel, orderid, price, currencyType);
    }

    public void getCashConfig() {
        if (cashInfo != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new sdk.core.bridge.EventListener(5, cashInfo));
        }
    }

    public void netCashWithDrawCoins(String reward, int adId, float price) {
        request(7, null, reward, adId, price);
    }

    public void netCashGetRequireWithDraw(String reward, String adId, int price) {
        request(7, null, reward, adId, price);
    }

    public void netCashGetRequireWithDraw(String reward, String adId, float price) {
        request(7, null, reward, adId, price);
    }

    public void netCashBindWX(String openid, String unionId, String userCode, String headImg) {
        request(7, null, openid, unionId, userCode, headImg);
    }

    public void netCashBindAL(String account) {
        request(7, null, account);
    }

    public void netCashLogin() {
        request(7, null);
    }

    public void netCashGetUserInfo(String openid, String token) {
        request(7, null, openid, token);
    }

    public void netCashGetWithDrawConfig() {
        request(7, null);
    }

    public void netCashGetPigglyInfo() {
        request(7, null);
    }

    public void netCashGetPiggly() {
        request(7, null);
    }

    public void netCashGetRecordRequire(String openid) {
        request(7, null, openid);
    }

    public void netCashGetCoins() {
        request(7, null);
    }

    public void netCashQuickAward(int type, String id, int count) {
        request(7, null, type, id, count);
    }

    public void netCashAwardCoins(int type) {
        request(7, null, type);
    }

    public void netCashWXLogin(String appid, String openid, String unionId, String headImg) {
        request(7, null, appid, openid, unionId, headImg);
    }

    public void netCashEnterWallet() {
        request(7, null);
    }

    public void netCashWithdraw(String reward, int type, float number) {
        request(7, null, reward, type, number);
    }

    public void netCashGetNewWithDraw(String reward, String adId, float price) {
        request(7, null, reward, adId, price);
    }

    public void netCashCustomWithDraw(String reward, float price) {
        request(7, null, reward, price);
    }

    public void netCashLimitWithdraw(String reward, int type, float price) {
        request(7, null, reward, type, price);
    }

    // red packets (type 12)

    public void getHbGroupMsg(int type, String data) {
        request(12, null, type, data);
    }

    public void getChatList() {
        request(12, null);
    }

    // PvP (type 15)

    public void pvpLogin(String gameId, String accountId, String authCode) {
        request(15, null, gameId, accountId, authCode);
    }

    public void pvpGameStart(String data) {
        request(15, null, data);
    }

    public void pvpReceiveAward(String data) {
        request(15, null, data);
    }

    public void pvpWithDraw(String data) {
        request(15, null, data);
    }

    public void pvpWithDrawList(int type, int page) {
        request(15, null, type, page);
    }

    public void pvpBindWX(String openid, String subopenid, String token) {
        request(15, null, openid, subopenid, token);
    }

    public void pvpAdReport(int adtype) {
        request(15, null, adtype);
    }

    public void pvpTicketReport(int adtype, int matchType) {
        request(15, null, adtype, matchType);
    }

    // invites (type 8)

    public void inviteLogin() {
        request(8, null);
    }

    public void inviteVisit() {
        request(8, null);
    }

    public void inviteShare() {
        request(8, null);
    }

    public void getInviteInfo() {
        request(8, null);
    }

    public void inviteWithDraw(int reward, float money) {
        request(8, null, reward, money);
    }

    public void inviteADReport(int adType) {
        request(8, null, adType);
    }

    public void invitePassReport(int level) {
        request(8, null, level);
    }

    public void getInviteDrawList(int type, int page) {
        request(8, null, type, page);
    }

    public void getInviteDevoteList(int type, int page) {
        request(8, null, type, page);
    }

    public void inviteGetRankInfo() {
        request(8, null);
    }

    public void inviteBindWX(String openid, String subopenid, String unionId, String useCode) {
        request(8, null, openid, subopenid, unionId, useCode);
    }

    // questionnaires (type 13), surveys (type 16) and the account level (type 28)

    public void getQuestionWinConfig() {
        request(13, (status, body) -> questionState = status);
    }

    public int getQuestionResState() {
        return questionState;
    }

    public void getSurveyWinConfig() {
        request(16, (status, body) -> surveyState = status);
    }

    public void getSurveyVerForNet() {
        request(16, null);
    }

    public int getSurveyResState() {
        return surveyState;
    }

    public void getAccountLevel() {
        request(28, null);
    }

    // points and rank (type 6)

    public void reportIntegral(String score) {
        request(6, null, score);
    }

    public void getIntegralData() {
        request(6, null);
    }

    public void sumbitRankData(String overRank, int userid, int score, int authFlag, int deviceType) {
        request(6, null, overRank, userid, score, authFlag, deviceType);
    }

    // redeem codes (type 14)

    public boolean CDKeyIsSupport() {
        return redeemState == 0;
    }

    public boolean redeemEnable() {
        return redeemState == 0;
    }

    public void getDhmInfo(String data) {
        request(14, (status, body) -> redeemState = status, data);
    }

    public void useCDKey(String infos) {
        request(14, null, infos);
    }

    // notice, mail, black and xyx config: the notice and mail answers go on the activity's String channels

    public void getGameNoticeConfig() {
        request(-1, postString(hidden2(190), hidden(125)));
    }

    public void getLoginNoticeConfig() {
        request(-1, postString(hidden(66), hidden2(67)));
    }

    public void getMailConfig(String key) {
        request(-1, postString(hidden2(40), hidden(61)), key);
    }

    /** Asks the server for the black config and returns what the last answer left. */
    public String getBlackConfig(String key) {
        request(-1, (status, body) -> blackConfig = body, key);
        return blackConfig;
    }

    public void requestXyxConfig(String key) {
        request(-1, (status, body) -> xyxConfig = body, key);
    }

    public String getXyxConfigString() {
        return xyxConfig;
    }

    // word filter: the server's answer is a page of items, each item's key a word to hide

    public void wordFilterUpdate() {
        request(-1, (status, body) -> {
            try {
                filterWords = new app.items.model.ItemPage(new org.json.JSONObject(body));
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public String wordFilter(String text) {
        if (filterWords != null) {
            for (String word : filterWords.itemsByKey.keySet()) {
                if (!word.isEmpty()) {
                    text = text.replace(word, "*".repeat(word.length()));
                }
            }
        }
        return text;
    }

    // game-system accounts (type 23: the request, its status and the answer)

    public void gameSystemBind(String s, String s1, String s2, String s3, String s4, int type) {
        request(23, null, s, s1, s2, s3, s4, type);
    }

    public void gameSystemLogin(int code, String userId, String account, String password, String token, int i, int i1,
                                int i2, int i3, java.util.HashMap<String, String> params, String s4, String s5, String s6) {
        request(23, null, code, userId, account, password, token, i, i1, i2, i3, params, s4, s5, s6);
    }

    public void gameSystemLogin(int code, String userId, String account, String password, String token, int i, int i1,
                                int i2, int i3, String s3, String s4, String s5, String s6) {
        request(23, null, code, userId, account, password, token, i, i1, i2, i3, s3, s4, s5, s6);
    }

    public void gameSystemReport(int code, String userId, int i, int i1, int i2,
                                 java.util.HashMap<String, String> params, String s1, String s2) {
        request(23, null, code, userId, i, i1, i2, params, s1, s2);
    }

    public void gameSystemReport(int code, String userId, int i, int i1, int i2, String s1, String s2, String s3) {
        request(23, null, code, userId, i, i1, i2, s1, s2, s3);
    }

    // end of section: server-backed game features (issue 11)
}
