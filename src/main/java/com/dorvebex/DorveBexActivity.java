/*
 * Connects a Unity player Activity to an SDK facade in both directions. Calls from the game arrive
 * as public methods that pass their arguments to SdkFacade.getInstance(), some directly and some
 * wrapped in a Runnable for MainThread.post. Results that come back later are posted as GameEvent,
 * AdEvent or String objects on the default EventBus. The @Subscribe handlers here flatten each one
 * into a string and send it through UnityPlayer.UnitySendMessage. Lifecycle callbacks go to an
 * ActivityLifecycleDelegate, whose Lifecycle also drives the facade once init() adds it as an
 * observer, and payment results are kept in three lists that the game reads and trims.
 */
package com.dorvebex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.assets.loader.MainThread;
import app.net.log.Logger;
import app.assets.loader.StringCodec;
import app.toast.DensityUtil;
import sdk.core.common.config.app.AppConfig;
import app.ads.manager.ConfigStore;
import sdk.bridge.SdkFacade;
import sdk.bridge.AdEvent;
import sdk.core.bridge.GameEvent;
import sdk.bridge.ActivityLifecycleDelegate;
import sdk.core.bridge.debug.DebugHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Unity view and the mUnityPlayer field come from UnityPlayerActivity. LifecycleOwner is met
 * by handing getLifecycle() to gameLifecycle, so the facade observer added in init() follows
 * whatever states that delegate reports.
 */
public class DorveBexActivity extends UnityPlayerActivity implements LifecycleOwner, IStart{
    /**
     * Built together with the Activity object, before onCreate, so getLifecycle() already has a
     * value when init() calls addObserver. Every lifecycle override below forwards to it after the
     * super call, except onBackPressed, which forwards to it instead of calling super.
     */
    public ActivityLifecycleDelegate gameLifecycle = new ActivityLifecycleDelegate(this);

    /**
     * Log tag shared by most log calls in this class; the other log calls pass their own tags.
     */
    private String TAG = StringDecoder2.decode(new byte[]{}, 179);
    /**
     * Assigned only in init(), from SdkFacade.getInstance(), so it is null until onCreate has run
     * init(). onResume, onPause, onKeyDown, onKeyUp and isExistModule go through this field, while
     * every other forwarder fetches the facade again on each call.
     */
    public SdkFacade gameManager;


    /**
     * Order ids added by PayResultCallUnity when the result matches its first branch. GetPayList
     * copies them out and ClearPayList removes one. add never checks for an existing id, so the
     * same order id can appear more than once.
     */
    public ArrayList<Integer> payList = new ArrayList<Integer>();
    /**
     * Strings made of the channel, a fixed separator and the order id, added at the same moment as
     * payList. ClearTradeIdList removes entries by substring match, so the order id alone is
     * enough to find one.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Like tradeList, but each entry also carries the result message after a second separator, so
     * a caller reading GetLostTradeInfoList gets channel, order id and message in one string.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();

    /**
     * Numeric form of the pay report. The String overload below parses both amounts and then
     * reaches this same facade method.
     */
    public void TJPay(double virtualCoin, double realMoney, int currencyType) {
        SdkFacade.getInstance().TJPay(virtualCoin, realMoney, currencyType);
    }

    /**
     * Both TJBonus overloads end in the facade's bonus method: this one with a cash amount and
     * ratio, the other with an item, count, price and trigger.
     */
    public void TJBonus(double cashAmount, int ratio) {
        SdkFacade.getInstance().bonus(cashAmount, ratio);
    }

    public void TJPayAndBuy(double virtualCoin, String productName, int pnum, double productP, int currencyType) {
        SdkFacade.getInstance().TJPayAndBuy(virtualCoin, productName, pnum, productP, currencyType);
    }

    public void TJBuy(String productName, int pnum, double productP) {
        SdkFacade.getInstance().buy(productName, pnum, productP);
    }

    public void TJUse(String productName, int pnum, double used) {
        SdkFacade.getInstance().use(productName, pnum, used);
    }

    public void TJProfileSignIn(String provider, String accountId) {
        SdkFacade.getInstance().profileSignIn(provider, accountId);
    }

    public void TJProfileSignOff() {
        SdkFacade.getInstance().profileSignOff();
    }


    public void TJChargeResult(String chargeId){
        SdkFacade.getInstance().TJChargeResult(chargeId);
    }


    public void TJCustomEvent(String eventId){
        SdkFacade.getInstance().TJCustomEvent(eventId);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> prarms){
        SdkFacade.getInstance().TJCustomEvent(eventId, prarms);
    }

    public void TJCustomEvent(String eventId, String prarms){
        SdkFacade.getInstance().TJCustomEvent(eventId, prarms);
    }

    public void TJEventValue(String eventId, HashMap<String, String> prarms, int totalPay) {
        SdkFacade.getInstance().TJEventValue(eventId, prarms, totalPay);
    }

    /**
     * Turns a flat JSON object into a String map before reporting. For example, eventInfoStr
     * {"lv":"3"} with totalPay 10 gives the map {lv=3} and a TJEventValue call with 10. A null or
     * empty string reports nothing at all. A parse error or any other exception is printed and
     * swallowed, so the caller never learns that the report was skipped.
     */
    public void TJEventValue(String eventId, String eventInfoStr, int totalPay) {
        try {
            if (!TextUtils.isEmpty(eventInfoStr)){
                HashMap<String, String> eventInfoMap = new HashMap<String, String>();
                JSONObject eventInfo = new JSONObject(eventInfoStr);

                // Walks the keys of the parsed object. Nested objects or arrays are still read
                // through getString, so they reach the map as their text form rather than as
                // separate entries.
                Iterator<String> keys = eventInfo.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = eventInfo.getString(key);
                    // Entries whose key is empty are left out of the map, but their values were
                    // already read, so a bad value still throws before the check.
                    if (!TextUtils.isEmpty(key)){
                        eventInfoMap.put(key,value);
                    }
                }
                // totalPay 为 -1 时按自定义事件上报
                if (totalPay == -1) {
                    SdkFacade.getInstance().TJCustomEvent(eventId, eventInfoMap);
                }else {
                    SdkFacade.getInstance().TJEventValue(eventId, eventInfoMap, totalPay);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void TJBonus(String item, int num, double price, int trigger) {
        SdkFacade.getInstance().bonus(item, num, price, trigger);
    }

    /**
     * Double.parseDouble turns "12.5" into 12.5. A null argument throws NullPointerException and
     * text that is not a number throws NumberFormatException. Neither is caught here, so both
     * reach the caller before the facade is called.
     */
    public void TJPay(String virtualCoin, String realMoney, int currencyType) {
        SdkFacade.getInstance().TJPay(Double.parseDouble(virtualCoin), Double.parseDouble(realMoney), currencyType);
    }

    /**
     * Same parsing rules as the String TJPay: only the two amount strings are parsed, and
     * productName and pnum are passed through as given.
     */
    public void TJPayAndBuy(String virtualCoin, String productName, int pnum, String productP, int currencyType) {
        SdkFacade.getInstance().TJPayAndBuy(Double.parseDouble(virtualCoin), productName, pnum, Double.parseDouble(productP), currencyType);
    }

    /**
     * The payment type is not a parameter. It is read from getDefaultPayType() at call time and
     * placed second in reportPayResult, between chargeId and price.
     */
    public void TJPayCharge(String chargeId, int price, int currencyType) {
        SdkFacade.getInstance().reportPayResult(chargeId, SdkFacade.getInstance().getDefaultPayType(), price, currencyType);
    }


    public String getNativeData(String assetsName) {
        return SdkFacade.getInstance().getNativeData(assetsName);
    }

    public String nativeGetConfigString() {
        return SdkFacade.getInstance().nativeGetConfigString();
    }

    public void setAccountId(String AccountID) {
        SdkFacade.getInstance().setAccountId(AccountID);

    }

    public String getAppKey() {
        return SdkFacade.getInstance().getAppKey();
    }

    public String getPrjid() {
        return SdkFacade.getInstance().getPrjid();
    }

    public String getAppid() {
        return SdkFacade.getInstance().getAppid();
    }

    /**
     * 获取版本名称
     */
    public String getVerName() {
        return SdkFacade.getInstance().getVerName();
    }

    /**
     * 获取渠道号
     */
    public String getChannel() {
        return SdkFacade.getInstance().getChannel();
    }

    public String getDnid() {
        return SdkFacade.getInstance().getDnid();
    }

    /**
     * 获取包名
     */
    public String getPkgName() {
        return SdkFacade.getInstance().getPkgName();
    }

    public String getAppName() {
        return SdkFacade.getInstance().getAppName();
    }

    /**
     * 获取Android id
     */
    public String getAndroidId() {
        return SdkFacade.getInstance().getAndroidId();
    }

    public String getImei() {
        return SdkFacade.getInstance().getImei();
    }

    public String getImsi() {
        return SdkFacade.getInstance().getImsi();
    }

    public String getSignature(){
        return SdkFacade.getInstance().getSignature();
    }

    public String getIp() {
        return SdkFacade.getInstance().getIp();
    }

    public String getLsn() {
        return SdkFacade.getInstance().getLsn();
    }

    /**
     * 获取城市
     */
    public String getCity() {
        return SdkFacade.getInstance().getCity();
    }

    public String getAssetsFileData(String assetsName) {
        return SdkFacade.getInstance().getAssetsFileData(assetsName);
    }

    /**
     * 获取WIFI的SSID
     */
    public String getWifiSSID() {
        return SdkFacade.getInstance().getWifiSSID();
    }

    public boolean CDKeyIsSupport() {
        return SdkFacade.getInstance().CDKeyIsSupport();
    }

    public boolean getKeyEnable() {
        return SdkFacade.getInstance().getKeyEnable();
    }
    /**
     * The one-argument setter always passes 0L as the second argument, the same value onPause uses
     * when it turns keys off.
     */
    public void setKeyEnable(boolean enable){
        SdkFacade.getInstance().setKeyEnable(enable, 0L);
    }

    /**
     * 获取电池信息
     */
    public int getCurBatteryLev() {
        return SdkFacade.getInstance().getCurBatteryLev();
    }


    /**
     * 获取网络状态
     */
    public int getNetState() {
        return SdkFacade.getInstance().getNetState();
    }

    public String getOaid() {
        return SdkFacade.getInstance().getOaid();
    }

    public String getUuid() {
        return SdkFacade.getInstance().getUuid();
    }

    public long getElapsedRealtime() {
        return SdkFacade.getInstance().getElapsedRealtime();
    }

    public int getMusicVolume() {
        return SdkFacade.getInstance().getMusicVolume();
    }

    public void applicationExit(){
        // Like the other void methods here that open screens, ads or dialogs, the facade call is
        // wrapped in a Runnable and given to MainThread.post instead of being made inline. The
        // caller gets no return value from the facade this way.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().applicationExit();
            }
        });

    }

    public void cashMoney(int crossType, String channel, String orderid, float price, int currencyType) {
        SdkFacade.getInstance().cashMoney(crossType, channel, orderid, price, currencyType);
    }

    public void openUserAgreement() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openUserAgreement();
            }
        });

    }

    public void openUserAgreementNoCompany() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openPrivacyPolicy() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openPrivacyPolicy();
            }
        });
    }

    /**
     * Joins Boolean.toString(isStart), which is "true" or "false", a fixed separator and curAdPid.
     * For example, true with pid "p1" gives "true", the separator, then "p1". The method is
     * reached from GameEvent type 20 as well as from direct calls, and it logs the same data
     * before sending.
     */
    public void onAdStart(boolean isStart, String curAdPid) {
        String msgData = Boolean.toString(isStart) + StringDecoder2.decode(new byte[]{}, 132) + curAdPid;
        Log.e(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 16) + msgData);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 77), msgData);
    }

    /**
     * Sends the ad name unchanged to Unity. adevent calls this for click events.
     */
    public void AdClickedCall(String adName) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 57), adName);
    }

    /**
     * Fills a format string with eight values in a fixed order: name, success flag, status,
     * platform, agent, source id, extra and value. Two messages go out, the formatted one first
     * and then adEvent.toString(). String.format throws if the pattern's specifiers do not fit
     * these eight arguments.
     */
    public void AdResultCall(boolean success, AdEvent adEvent) {
        String data = String.format(StringDecoder2.decode(new byte[]{}, 75), adEvent.getAdName(),
                success, adEvent.getStatus(), adEvent.getPlatform(), adEvent.getAgent(), adEvent.getSourceId(),
                adEvent.getExtra(), adEvent.getValue());
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 23), data);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 63), adEvent.toString());
    }

    /**
     * EventBus calls this on the main thread (ThreadMode.MAIN) for every AdEvent posted between
     * the register in onCreate and the unregister in onDestroy. A null event is ignored, and
     * events that are neither clicks nor results produce only the log line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(AdEvent adEvent) {
        if (adEvent != null) {
            String adName = adEvent.getAdName();
            String adType = adEvent.getAdType();
            int result = adEvent.getResult();
            Logger.i(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 206) + adEvent.getEventType() + StringDecoder2.decode(new byte[]{}, 98) + adName);
            // 事件类型 0 为点击，3 为播放结果；结果 0 表示成功
            if (adEvent.getEventType() == AdEvent.TYPE_CLICK) {
                AdClickedCall(adName);
            } else if (adEvent.getEventType() == AdEvent.TYPE_RESULT && !adType.equals(StringDecoder.decode(new byte[]{}, 132))) {
                Logger.i(StringDecoder2.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 91) + result);
                // Any result other than 0, negative values included, is sent as a failure through
                // the same AdResultCall path.
                if (result == 0) {
                    AdResultCall(true, adEvent);
                } else {
                    AdResultCall(false, adEvent);
                }
            }
        }
    }

    /**
     * 关闭广告接口
     */
    public void closeAd(final String sourceId) {
        // The sourceId is captured as a final local, so the Runnable sends the value passed at
        // call time even though it runs later.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().closeAd(sourceId);
            }
        });
    }

    /**
     * 打开广告接口
     */
    public void openAd(final String sourceId) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openAd(sourceId);
            }
        });

    }

    public void openAd(final String sourceId, final int x, final int y, final int width, final int height) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openAd(sourceId, x, y, width, height);
            }
        });

    }


    public void openYsAd(final String sourceId, final int x, final int y, final int width, final int height)  {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openYsAd(sourceId, x, width, height);
            }
        });

    }
    public void openYsAd(final String sourceId, final int x, final int y, final int width, final int height, final int closeLocation)  {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openYsAdLimitSize(sourceId, x, y, width, height, closeLocation);
            }
        });
    }

    public boolean isAdReady(String sourceId) {
        return SdkFacade.getInstance().isAdReady(sourceId);
    }

    public boolean isAdTypeExist(String adType) {
        return SdkFacade.getInstance().isAdTypeExist(adType);
    }

    public String getAdPositionParam(String sourceId, String key) {
        return SdkFacade.getInstance().getAdPositionParam(sourceId, key);
    }

    public boolean isMoreGameBtn() {
        return SdkFacade.getInstance().isMoreGameBtn();
    }

    /**
     * 打开更多游戏
     */
    public void openMoreGame() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openMoreGame();
            }
        });
    }

    /**
     * 登录
     */
    public void login(final int mode) {
        // Completes through a callback. The callback drops content and posts GameEvent type 0 with
        // the flag, which event(GameEvent) turns into loginResultCallUnity on the main thread.
        SdkFacade.getInstance().login(mode, new SdkFacade.ResultCallback() {
            @Override
            public void onResult(boolean result, String content) {
                EventBus.getDefault().post(new GameEvent(0, result));

            }
        });
    }

    public void loginAndGetUserInfo(final int userId) {
        // The callback posts type 2 with both flag and content. The switch sends type 2 to the
        // same getUserInfoResultCallUnity as type 1, so Unity receives the same message shape from
        // this call and from getUserInfo.
        SdkFacade.getInstance().loginAndGetUserInfo(userId, new SdkFacade.ResultCallback() {
            @Override
            public void onResult(boolean result, String content) {
                EventBus.getDefault().post(new GameEvent(2, result, content));

            }
        });
    }

    /**
     * Unity receives one of two fixed strings, chosen only by the flag. No content from the login
     * callback reaches this method.
     */
    public void loginResultCallUnity(boolean result) {
        String data = result ? StringDecoder.decode(new byte[]{}, 217) : StringDecoder2.decode(new byte[]{}, 127);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 251), data);
    }

    public int authState() {
        return SdkFacade.getInstance().authState();
    }

    public void certification(String useName, String userCard) {
        SdkFacade.getInstance().certification(useName, userCard);
    }

    public boolean identityCardVerification(String userCard) {
        return SdkFacade.getInstance().identityCardVerification(userCard);
    }

    public void openAuth() {
        SdkFacade.getInstance().openAuth();
    }

    public void setAuthForceClose(boolean state) {
        SdkFacade.getInstance().setAuthForceClose(state);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(final int userId) {
        // Posts GameEvent type 1 carrying the flag and the content string, for event(GameEvent) to
        // pass back into Unity.
        SdkFacade.getInstance().getUserInfo(userId, new SdkFacade.ResultCallback() {
            @Override
            public void onResult(boolean result, String content) {
                EventBus.getDefault().post(new GameEvent(1, result, content));
            }
        });
    }

    /**
     * A fixed suffix, chosen by the flag, is appended directly after the content. A null content
     * becomes the text "null" followed by the suffix, because string concatenation renders null
     * that way.
     */
    public void getUserInfoResultCallUnity(boolean result, String content) {
        String data;
        if (result) {
            data = content + StringDecoder.decode(new byte[]{}, 62);
        } else {
            data = content + StringDecoder.decode(new byte[]{}, 91);
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 231) + data);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 63), data);
    }

    public void getUserSysInfo(String data) {
        SdkFacade.getInstance().getUserSysInfo(data);
    }

    /**
     * All five arguments are final captures, so the values at call time are the ones submitted
     * when the Runnable runs.
     */
    public void sumbitRankData(final String overRank, final int userid, final int score, final int authFlag, final int deviceType) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().sumbitRankData(overRank, userid, score, authFlag, deviceType);
            }
        });

    }

    public void openRank() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openRank();
            }
        });
    }


    public void getWeChatInfo(int utype) {
        SdkFacade.getInstance().getWeChatInfo(utype);
    }


    /**
     * 支付
     */
    public void orderPay(final int orderID) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().orderPay(orderID);
            }
        });

    }


    /**
     * 支付
     */
    public void orderPay(final String orderID) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().orderPay(orderID);
            }
        });

    }

    /**
     * The orderPay overloads differ only in which arguments they pass on. Each one builds a
     * Runnable over its final parameters and hands it to MainThread.post, so none of them returns
     * a result to the caller.
     */
    public void orderPay(final int orderID, final int payType) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().orderPay(orderID,payType);
            }
        });
    }

    public void orderPay(final int orderID, final String prarms) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().orderPay(orderID, prarms);
            }
        });
    }

    public void orderPay(final int orderID, final int payType, final String prarms) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().orderPay(orderID, payType, prarms);
            }
        });
    }

    public void orderPay(final int orderID, final int payType, final String localPayOrder, final String qid, final int orderType, final String productId, final String sceneId, final String channel) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().orderPay(orderID, payType, localPayOrder, qid, orderType, productId, sceneId, channel);
            }
        });
    }

    public void orderPay(final int orderID, final int payType, final String localPayOrder, final String qid, final int orderType, final String productId, final String sceneId, final String channel, final String onlyId) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().orderPay(orderID, payType, localPayOrder, qid, orderType, productId, sceneId, channel, onlyId);
            }
        });
    }

    public void orderPay(final int orderID, final int payType, final int orderType, final String channel) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().orderPay(orderID, payType, orderType, channel);
            }
        });
    }


    public void orderPayWithType(final int orderID, final int buyCount, final int price, final String payName) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().orderPayWithType(orderID, buyCount, price, payName);
            }
        });
    }

    /**
     * 支付
     */
    public void orderPay(final HashMap<String, String> prarms) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().orderPay(prarms);
            }
        });

    }

    /**
     * Both the HashMap and the orderID forms pass the map reference itself to the Runnable.
     * Changes the caller makes to the map before the Runnable runs are seen by the facade.
     */
    public void orderPay(final int orderID, final HashMap<String, String> prarms) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().orderPay(orderID,prarms);

            }
        });

    }

    public boolean isBillingPointExist(String orderID) {
        return SdkFacade.getInstance().isBillingPointExist(orderID);
    }

    public void showPayFailDialog() {
        SdkFacade.getInstance().showPayFailDialog();
    }


    public boolean getAuditSwitch() {
        return SdkFacade.getInstance().getAuditSwitch();
    }

    public void shockPhone() {
        SdkFacade.getInstance().shockPhone();
    }

    /**
     * 设置震动时间
     */
    public void shockPhoneTime(long mills) {
        SdkFacade.getInstance().shockPhoneTime(mills);
    }


    public void setSceneName(String sceneName) {
        SdkFacade.getInstance().setSceneName(sceneName);
    }

    public void initGameConfig(final int appId) {
        SdkFacade.getInstance().initGameConfig(appId);
    }

    public void setGameName(String name) {
        SdkFacade.getInstance().setGameName(name);
    }

    public void getGameNoticeConfig() {
        SdkFacade.getInstance().getGameNoticeConfig();
    }

    public void getLoginNoticeConfig() {
        SdkFacade.getInstance().getLoginNoticeConfig();
    }

    public void getMailConfig(String key) {
        SdkFacade.getInstance().getMailConfig(key);
    }

    public void closeMSGAD(final String adId) {
        SdkFacade.getInstance().closeMSGAD(adId);
    }

    public void showMsgAD(final String adId,final String pos) {
        SdkFacade.getInstance().showMsgAD(adId, pos);
    }

    public boolean isAdBeOpenInLevel(final String adId,final int level) {
        return SdkFacade.getInstance().isAdBeOpenInLevel(adId, level);
    }

    public String getConfigValue(final String key) {
        return SdkFacade.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(final String key) {
        return SdkFacade.getInstance().getConfigVigameValue(key);
    }

    public void getQuestionWinConfig() {
        SdkFacade.getInstance().getQuestionWinConfig();
    }

    public int getQuestionResState() {
        return SdkFacade.getInstance().getQuestionResState();
    }

    public void getSurveyWinConfig() {
        SdkFacade.getInstance().getSurveyWinConfig();
    }

    public void getSurveyVerForNet() {
        SdkFacade.getInstance().getSurveyVerForNet();
    }

    public int getSurveyResState() {
        return SdkFacade.getInstance().getSurveyResState();
    }

    public void getAccountLevel () {
        SdkFacade.getInstance().getAccountLevel();
    }

    public void openQuestionH5(String url) {
        SdkFacade.getInstance().openQuestionH5(url);
    }

    public void openQuestionnaire(String url) {
        SdkFacade.getInstance().openQuestionnaire(url);
    }

    public void openSurveyH5(String url) {
        SdkFacade.getInstance().openSurveyH5(url);
    }

    public void getLostOrderData() {
        SdkFacade.getInstance().getLostOrderData();
    }

    public String getUnshippedOrderList(){
        return SdkFacade.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread(){
        SdkFacade.getInstance().getUnshippedOrderListInThread();
    }

    public void getLostOrderDataV3() {
        SdkFacade.getInstance().getLostOrderDataV3();
    }

    public void getProdouctData() {
        SdkFacade.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        SdkFacade.getInstance().getProdouctDataV3();
    }

    public void updateOrderState(String orderId) {
        SdkFacade.getInstance().updateOrderState(orderId);
    }

    public void updateOrderStateV3(String merchOrderId) {
        SdkFacade.getInstance().updateOrderStateV3(merchOrderId);
    }

    public void checkOrderId(String orderId) {
        SdkFacade.getInstance().checkOrderId(orderId);
    }

    /**
     * payList.get(i) == orderId unboxes the Integer, so ids are compared by value. remove(i) with
     * an int uses the index overload, not the object overload. Only the first match goes: for [5,
     * 7, 5], ClearPayList(5) leaves [7, 5]. An id that is not in the list leaves it unchanged.
     */
    public void ClearPayList(int orderId) {
        for (int i = 0; i < payList.size(); i++) {
            if (payList.get(i) == orderId) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Matches by substring, not by equality. A tradeId of "12" removes the first entry containing
     * "12" anywhere, which could be an entry whose order id is 120. Only one entry is removed per
     * call, and a null tradeId throws inside contains once the list has entries.
     */
    public void ClearTradeIdList(String tradeId) {
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(tradeId)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Same substring rule as ClearTradeIdList, applied to the info list. Each list is trimmed on
     * its own, so callers clear all three lists to keep them in step.
     */
    public void ClearTradeInfoList(String tradeId) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(tradeId)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Copies into a new array, so later list changes do not affect what the caller holds. Each
     * entry is logged as it is copied, and an empty list gives a zero-length array.
     */
    public String[] GetLostTradeIdList() {
        String[] result = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 73) + tradeList.get(i));
            result[i] = tradeList.get(i);
        }
        return result;
    }

    /**
     * Plain copy of the info list into an array of the same size; an empty list gives a
     * zero-length array.
     */
    public String[] GetLostTradeInfoList() {
        String[] result = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            result[i] = tradeInfoList.get(i);
        }
        return result;
    }

    /**
     * Each Integer is unboxed into the int array. A null element would throw here, but
     * PayResultCallUnity only ever adds an int.
     */
    public int[] GetPayList() {
        int[] result = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            result[i] = payList.get(i);
        }
        return result;
    }

    public void pvpLogin(String gameId, String accountId,String authCode) {
        SdkFacade.getInstance().pvpLogin(gameId, accountId, authCode);
    }

    public void pvpGameStart(String data) {
        SdkFacade.getInstance().pvpGameStart(data);
    }

    public void pvpReceiveAward(String data) {
        SdkFacade.getInstance().pvpReceiveAward(data);
    }

    public void pvpWithDraw(String data) {
        SdkFacade.getInstance().pvpWithDraw(data);
    }


    /**
     * type and page are passed unchanged; the facade decides what page numbers are valid.
     */
    public void pvpWithDrawList(final int type,final int page){
        SdkFacade.getInstance().pvpWithDrawList(type, page);

    }

    public void pvpBindWX(String openid,String subopenid,String token){
        SdkFacade.getInstance().pvpBindWX(openid,subopenid,token);
    }

    public void pvpAdReport(int adtype) {
        SdkFacade.getInstance().pvpAdReport(adtype);
    }

    public void pvpTicketReport(int adtype, int matchType) {
        SdkFacade.getInstance().pvpTicketReport(adtype, matchType);
    }

    public void pullLaunchAppList(String data) {
        SdkFacade.getInstance().pullLaunchAppList(data);
    }

    public void getDhmInfo(String data) {
        SdkFacade.getInstance().getDhmInfo(data);
    }

    /**
     * Click counter and window start time for the overlay that test() builds. onCreate resets
     * both, and because they are fields, every overlay added on each resume shares the same pair.
     */
    private int clickTime;
    private long clickStartTime;

    public void setDomainType(final int appType) {
        SdkFacade.getInstance().setDomainType(appType);
    }

    public void getReportUserData() {
        SdkFacade.getInstance().getReportUserData();
    }

    public void getOrderData(String data) {
        SdkFacade.getInstance().getOrderData(data);
    }

    public void getOrderDataV3(String data) {
        SdkFacade.getInstance().getOrderDataV3(data);
    }

    public int getChargeStatus() {
        return SdkFacade.getInstance().getChargeStatus();
    }

    public void hideUpdateWin(){
        SdkFacade.getInstance().hideUpdateWin();
    }

    //字符过滤控制器
    public void wordFilterUpdate(){
        SdkFacade.getInstance().wordFilterUpdate();
    }

    public String wordFilter(String text){
        return SdkFacade.getInstance().wordFilter(text);
    }

    //邀新登录
    public void inviteLogin(){
        SdkFacade.getInstance().inviteLogin();
    }

    //邀新访问
    public void inviteVisit(){
        SdkFacade.getInstance().inviteVisit();
    }

    //邀新分享
    public void inviteShare(){
        SdkFacade.getInstance().inviteShare();
    }

    //邀新信息
    public void getInviteInfo(){
        SdkFacade.getInstance().getInviteInfo();
    }

    //邀新提现
    public void inviteWithDraw(int reward,float money){
        SdkFacade.getInstance().inviteWithDraw(reward,money);
    }

    //邀新广告上报
    public void inviteADReport(int adType){
        SdkFacade.getInstance().inviteADReport(adType);
    }

    //通关上报
    public void invitePassReport(int level){
        SdkFacade.getInstance().invitePassReport(level);
    }

    //获取通关列表
    public void getInviteDrawList(int type,int page){
        SdkFacade.getInstance().getInviteDrawList(type,page);
    }

    //获取贡献列表
    public void getInviteDevoteList(int type,int page){
        SdkFacade.getInstance().getInviteDevoteList(type,page);
    }

    //邀新获取排名
    public void inviteGetRankInfo(){
        SdkFacade.getInstance().inviteGetRankInfo();
    }

    //绑定微信关系
    public void inviteBindWX(String openid,String subopenid,String unionId,String useCode){
        SdkFacade.getInstance().inviteBindWX(openid,subopenid,unionId,useCode);
    }

    //提交游戏信息
    public void reportUserData(String info) {
        SdkFacade.getInstance().reportUserData(info);
    }

    public boolean isPayReady() {
        return SdkFacade.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return SdkFacade.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int type) {
        return SdkFacade.getInstance().isSupportSocialAgent(type);
    }

    public void setPayWxFirst() {
        SdkFacade.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        SdkFacade.getInstance().setPayZfbFirst();
    }

    public int getHideAdFlag() {
        return SdkFacade.getInstance().getHideAdFlag();
    }

    public void setHideAdFlag(int flag) {
        SdkFacade.getInstance().setHideAdFlag(flag);
    }

    public int getDefaultPayType(){
        return SdkFacade.getInstance().getDefaultPayType();
    }

    public String getDefaultFeeItem(int type) {
        return SdkFacade.getInstance().getDefaultFeeItem(type);
    }

    public String getFeeItemByTypeAndId(int feeType,int type) {
        return SdkFacade.getInstance().getFeeItemByTypeAndId(feeType,type);
    }

    public String getDefaultFeeInfo() {
        return SdkFacade.getInstance().getDefaultFeeInfo();
    }

    public String getFeeInfoByType(int type) {
        return SdkFacade.getInstance().getFeeInfoByType(type);
    }

    public int getButtonType(int type) {
        return SdkFacade.getInstance().getButtonType(type);
    }

    public int getGiftCtrlFlagUse(int id) {
        return SdkFacade.getInstance().getGiftCtrlFlagUse(id);
    }

    /**
     * 提交游戏信息
     */
    public void reportUserGameInfo(String openId,String oaid,int payLv,String regTime,String lastLoginTime,
                                   String userLvTime,int vipLevel,int sslLever,String exStr) {
        SdkFacade.getInstance().reportUserGameInfo(openId, oaid, payLv, regTime, lastLoginTime, userLvTime, vipLevel, sslLever, exStr);
    }

    public void reportIntegral(String score) {
        SdkFacade.getInstance().reportIntegral(score);
    }

    public void openIntegralActivity() {
        SdkFacade.getInstance().openIntegralActivity();
    }

    public void openNewIntegralActivity(String eventId) {
        SdkFacade.getInstance().openNewIntegralActivity(eventId);
    }

    public void openNewIntegralActivityV3(String eventId) {
        SdkFacade.getInstance().openNewIntegralActivityV3(eventId);
    }

    public void getIntegralData() {
        SdkFacade.getInstance().getIntegralData();
    }

    /**
     * Goes through the gameManager field rather than getInstance(), so it may be called only after
     * onCreate has run init(); before then the field is null.
     */
    public boolean isExistModule(String modelName){
        return gameManager.isExistModule(modelName);
    }

    public void gameHolidays(){
        SdkFacade.getInstance().gameHolidays();
    }

    /**
     * The steps run in order: the debug helper gets the Activity, the facade is stored and given
     * this context, and the facade is then added as a Lifecycle observer. onCreate calls this
     * before gameLifecycle.onCreate, so the observer is in place before the delegate handles
     * creation.
     */
    public void init() {
        DebugHelper.getInstance().init(this);
        gameManager = SdkFacade.getInstance();
        gameManager.initContext(this);
        getLifecycle().addObserver(gameManager);
    }

    public String getAutoNodeInfo(){
        return SdkFacade.getInstance().getAutoNodeInfo();
    }

    public void closeAutoPos(String pos){
        SdkFacade.getInstance().closeAutoPos(pos);
    }

    public void openAutoPos(String pos){
        SdkFacade.getInstance().openAutoPos(pos);
    }

    public void setNodeInfo(String nodeInfo){
        SdkFacade.getInstance().setNodeInfo(nodeInfo);
    }

    public int getBannerHeight(String adPid){
        return SdkFacade.getInstance().getBannerHeight(adPid);
    }

    public void netCashWithDrawCoins(String reward, int adId, float price) {
        SdkFacade.getInstance().netCashWithDrawCoins(reward, adId, price);
    }

    public void netCashGetRequireWithDraw(String reward, String adId, int price) {
        SdkFacade.getInstance().netCashGetRequireWithDraw(reward, adId, price);
    }

    public void netCashGetRequireWithDraw(String reward, String adId, float price) {
        SdkFacade.getInstance().netCashGetRequireWithDraw(reward, adId, price);
    }

    public void netCashBindWX(String openid, String unionId, String userCode, String headImg) {
        SdkFacade.getInstance().netCashBindWX(openid, unionId, userCode, headImg);
    }

    public void netCashBindAL(String account) {
        SdkFacade.getInstance().netCashBindAL(account);
    }

    public void getCashConfig() {
        SdkFacade.getInstance().getCashConfig();
    }

    public void netCashLogin() {
        SdkFacade.getInstance().netCashLogin();
    }

    public void netCashGetUserInfo(String openid, String token) {
        SdkFacade.getInstance().netCashGetUserInfo(openid, token);
    }

    public void netCashGetWithDrawConfig() {
        SdkFacade.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashGetPigglyInfo() {
        SdkFacade.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetPiggly() {
        SdkFacade.getInstance().netCashGetPiggly();
    }

    public void netCashGetRecordRequire(String openid) {
        SdkFacade.getInstance().netCashGetRecordRequire(openid);
    }

    public void netCashGetCoins() {
        SdkFacade.getInstance().netCashGetCoins();
    }

    public void netCashQuickAward(final int type,final String id,final int count) {
        SdkFacade.getInstance().netCashQuickAward(type, id, count);
    }

    public void netCashAwardCoins(final int type) {
        SdkFacade.getInstance().netCashAwardCoins(type);
    }

    /**
     * 微信登录
     */
    public void netCashWXLogin(String appid, String openid,String unionId,String headImg) {
        SdkFacade.getInstance().netCashWXLogin(appid, openid, unionId, headImg);
    }

    public void netCashEnterWallet() {
        SdkFacade.getInstance().netCashEnterWallet();
    }

    public void netCashWithdraw(final int type,final float number) {
        // This overload supplies a fixed reward string itself and then calls the same facade
        // method as the three-argument form.
        SdkFacade.getInstance().netCashWithdraw(StringDecoder.decode(new byte[]{}, 4), type, number);
    }

    public void netCashWithdraw(String reward, final int type,final float number) {
        SdkFacade.getInstance().netCashWithdraw(reward, type, number);
    }

    public void netCashGetNewWithDraw(String reward, String adId,float price) {
        SdkFacade.getInstance().netCashGetNewWithDraw(reward, adId, price);
    }

    public void netCashCustomWithDraw(String reward,float price) {
        SdkFacade.getInstance().netCashCustomWithDraw(reward, price);
    }

    public void netCashLimitWithdraw(final int type,final float price) {
        // The limit-withdraw overload without a reward works the same way, with its own fixed
        // reward string.
        SdkFacade.getInstance().netCashLimitWithdraw(StringDecoder2.decode(new byte[]{}, 222), type, price);
    }

    public void netCashLimitWithdraw(String reward, final int type,final float price) {
        SdkFacade.getInstance().netCashLimitWithdraw(reward, type, price);
    }

    public void useCDKey(String infos) {
        SdkFacade.getInstance().useCDKey(infos);
    }

    public boolean redeemEnable() {
        return SdkFacade.getInstance().redeemEnable();
    }

    public void setTjParameter(String parameter){
        SdkFacade.getInstance().setTjParameter(parameter);
    }

    public void setTrackArtifact(String artifact){
        SdkFacade.getInstance().setTrackArtifact(artifact);
    }

    public void reportBalance(final int balance, int currencyType) {
        SdkFacade.getInstance().reportBalance(balance, currencyType);
    }

    public String getBuyUserId() {
        return SdkFacade.getInstance().getBuyUserId();
    }

    public String getBuyChannel() {
        return SdkFacade.getInstance().getBuyChannel();
    }

    public void replenishmentPayOrder() {
        SdkFacade.getInstance().replenishmentPayOrder();
    }

    public String consumePayOrder(String payChannel) {
        return SdkFacade.getInstance().consumePayOrder(payChannel);
    }

    public void getHbGroupMsg(int type,final String data) {
        SdkFacade.getInstance().getHbGroupMsg(type, data);
    }

    public void getChatList() {
        SdkFacade.getInstance().getChatList();
    }

    public String getRedPacketSwitch() {
        return SdkFacade.getInstance().getRedPacketSwitch();
    }

    public String getTasksActvitys() {
        return SdkFacade.getInstance().getTasksActvitys();
    }

    public void OpenWebGLGame(String path){
        SdkFacade.getInstance().OpenWebGLGame(path);
    }

    public boolean grantedPermission(String per) {
        return SdkFacade.getInstance().grantedPermission(per);
    }

    public void openDB(){
        SdkFacade.getInstance().openDB();
    }

    public void openAppraise(){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openAppraise();
            }
        });
    }

    public void openClientCenter(String url,String extra,boolean needLogin){
        SdkFacade.getInstance().openClientCenter(url,extra,needLogin);
    }

    public void getVerForNet(){
        SdkFacade.getInstance().getVerForNet();
    }

    public void getBlackConfig(String key){
        SdkFacade.getInstance().getBlackConfig(key);
    }

    public int getVideoLimitOpenNum(){
        return SdkFacade.getInstance().getVideoLimitOpenNum();
    }

    public void openActivityPage(){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityNotice(){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityWeb(final String url,final String title){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openActivityWeb(url,title);
            }
        });
    }

    public void openMiniProgram(final String sourceId,final String path){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openMiniProgram(sourceId,path);
            }
        });
    }

    public void openUrl(final String m_url){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openUrl(m_url);
            }
        });
    }

    public int openDeepLink(String url){
        return SdkFacade.getInstance().openDeepLink(url);
    }

    public void setLogFlag(boolean isLog){
        SdkFacade.getInstance().setLogFlag(isLog);
    }

    public void setGameSystemUrl(String url){
        SdkFacade.getInstance().setGameSystemUrl(url);
    }

    public void downloadApp(String appId){
        SdkFacade.getInstance().downloadApp(appId);
    }

    public void exposure(String key,String module){
        SdkFacade.getInstance().exposure(key, module);
    }

    public void openFeedback(){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openFeedback();
            }
        });
    }

    public void openFeedback(final String module) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openFeedback(module);
            }
        });
    }

    public void openFeedback(final String module, final String extra) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openFeedback(module, extra);
            }
        });
    }

    public void kafkaReport(int level,String data){
        SdkFacade.getInstance().kafkaReport(level,data);
    }

    public void openInnerUrl(final String url){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openDialogWeb(final String url, final String sourceId){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openDialogWeb(url,sourceId);
            }
        });
    }

    public void openExitGame(){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openExitGame();
            }
        });
    }

    public void openMarket(final String pkgName){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openMarket(pkgName);
            }
        });
    }

    public void openMarketPlus(final String pkgName ,final String message){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().openMarketPlus(pkgName,message);
            }
        });

    }

    public String getUpdateInfo(){
        return SdkFacade.getInstance().getUpdateInfo();
    }

    public void updateADCfg(){
        SdkFacade.getInstance().updateADCfg();
    }

    public void requestXyxConfig(String key){
        SdkFacade.getInstance().requestXyxConfig(key);
    }

    public String getXyxConfigString(){
        return SdkFacade.getInstance().getXyxConfigString();
    }

    //支付宝打开深层链接
    public int openZfbDp(){
        // Reads an asset file through getAssetsFileData and uses its whole text as the deep link.
        // The result is whatever openDeepLink returns for that text.
        String assetsFileData = getAssetsFileData(StringDecoder2.decode(new byte[]{}, 220));
        return SdkFacade.getInstance().openDeepLink(assetsFileData);
    }

    public void closeAccount(){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().closeAccount();
            }
        });

    }

    public void showToast(final String message){
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().showToast(message);
            }
        });

    }

    public boolean openNotificationSettings(){
        return SdkFacade.getInstance().openNotificationSettings();
    }

    public void notifyNotification(final int id, final String content, final long delay, final int type,
                                   final HashMap<String, String> extras) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().notifyNotification(id, content, delay, type, extras);
            }
        });
    }

    public void requestPermissions(String permissions){
        SdkFacade.getInstance().requestPermissions(permissions);
    }

    public void startLevel(final String level) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().startLevel(level);
            }
        });
    }

    public void finishLevel(final String level, final String score) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().finishLevel(level, score);
            }
        });
    }

    public void failLevel(final String level, final String score) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().failLevel(level, score);
            }
        });
    }

    public void onPageStart(final String pageName) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().onPageStart(pageName);
            }
        });
    }

    public void onPageEnd(final String pageName) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().onPageEnd(pageName);
            }
        });
    }

    public void share(final HashMap<String, String> params) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                SdkFacade.getInstance().share(params);
            }
        });
    }

    /**
     * Every key is copied through getString into a new map on the caller's thread. Only the
     * finished map is posted. A JSONException is printed and nothing is shared; no partial map is
     * sent.
     */
    public void share(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            final HashMap<String, String> params = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, jsonObject.getString(key));
            }
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    SdkFacade.getInstance().share(params);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showYXDebugDialog() {
        DebugHelper.getInstance().showDebugDialog();
    }

    /**
     * The callback parses content for two fields. If parsing fails, a field not yet read stays "".
     * For example, if only the second lookup throws, first keeps its value and second is "".
     * GameEvent type 22 is posted whether or not parsing succeeded.
     */
    public void openWxCustomer(String data, String extra) {
        SdkFacade.getInstance().openWxCustomer(data, extra, new SdkFacade.ResultCallback() {
            @Override
            public void onResult(boolean result, String content) {
                String second = "";
                String first = "";
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    first = jsonObject.getString(StringDecoder2.decode(new byte[]{}, 102));
                    second = jsonObject.getString(StringDecoder2.decode(new byte[]{}, 19));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new GameEvent(22, first, second));
            }
        });
    }

    public void gameSystemBind(String s, String s1, String s2, String s3, String s4, int type) {
        SdkFacade.getInstance().gameSystemBind(s, s1, s2, s3, s4, type);
    }

    public void gameSystemLogin(String userId, String account, String password, String token, int i, int i1, int i2, int i3,
                                HashMap<String, String> params, String s4, String s5, String s6) {
        // Every gameSystemLogin overload puts 1001 first. Overloads without a userId parameter
        // send "" in its place.
        SdkFacade.getInstance().gameSystemLogin(1001, userId, account, password, token, i, i1, i2, i3, params, s4, s5, s6);
    }

    public void gameSystemLogin(String account, String password, String token, int i, int i1, int i2, int i3,
                                HashMap<String, String> params, String s3, String s4, String s5) {
        SdkFacade.getInstance().gameSystemLogin(1001, "", account, password, token, i, i1, i2, i3, params, s3, s4, s5);
    }

    public void gameSystemLogin(String account, String password, String token, int i, int i1, int i2, int i3,
                                String s3, String s4, String s5, String s6) {
        SdkFacade.getInstance().gameSystemLogin(1001, "", account, password, token, i, i1, i2, i3, s3, s4, s5, s6);
    }

    public void gameSystemQuery(String userId, String account, String password, String token, int i, int i1, int i2, int i3,
                                HashMap<String, String> params, String s4, String s5, String s6) {
        // Query reuses the facade's gameSystemLogin method with 1002 as the first argument instead
        // of 1001. The remaining arguments are in the same order.
        SdkFacade.getInstance().gameSystemLogin(1002, userId, account, password, token, i, i1, i2, i3, params, s4, s5, s6);
    }

    public void gameSystemQuery(String userId, String account, String password, String token, int i, int i1, int i2, int i3,
                                String s4, String s5, String s6, String s7) {
        SdkFacade.getInstance().gameSystemLogin(1002, userId, account, password, token, i, i1, i2, i3, s4, s5, s6, s7);
    }

    public void gameSystemRegister(String account, String password, String token, int i, int i1, int i2, int i3,
                                   HashMap<String, String> params, String s3, String s4, String s5) {
        // Forwards exactly what the HashMap gameSystemLogin overload without a userId sends: 1001
        // and an empty userId. At this level the two calls cannot be told apart.
        SdkFacade.getInstance().gameSystemLogin(1001, "", account, password, token, i, i1, i2, i3, params, s3, s4, s5);
    }

    public void gameSystemReport(String userId, int i, int i1, int i2, HashMap<String, String> params, String s1, String s2) {
        // Both report overloads put 2001 first and pass the rest in their own order.
        SdkFacade.getInstance().gameSystemReport(2001, userId, i, i1, i2, params, s1, s2);
    }

    public void gameSystemReport(String userId, int i, int i1, int i2, String s1, String s2, String s3) {
        SdkFacade.getInstance().gameSystemReport(2001, userId, i, i1, i2, s1, s2, s3);
    }


    /**
     * Each permission object is built as text around the name and grant result and then parsed
     * back with new JSONObject. grantResults must be at least as long as permissions. Otherwise
     * the index throws, the catch prints it and Unity gets no message. The outer object holds the
     * request code, the status and the array.
     */
    private void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int callStatus) {

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < permissions.length; i++) {
                String permissionObj = StringDecoder.decode(new byte[]{}, 208) + permissions[i] + StringDecoder.decode(new byte[]{}, 56) + grantResults[i] + StringDecoder2.decode(new byte[]{}, 214);
                jsonArray.put(new JSONObject(permissionObj));
            }

            jsonObject.put(StringDecoder2.decode(new byte[]{}, 196), requestCode);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 160), callStatus);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 199), jsonArray);
            Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 213) + jsonObject.toString());
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 4), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * result must not be null, since equals is called on it. Only the first branch records the
     * order in all three lists. An unrecognised result keeps the initial data string, and every
     * path then appends a separator and the channel before sending. For example, a first-branch
     * result yields orderId, separator, msg, separator, channel.
     */
    public void PayResultCallUnity(String result, int orderId, String msg, String channel) {

        String data = StringDecoder.decode(new byte[]{}, 149);

        if (result.equals(StringDecoder2.decode(new byte[]{}, 65))) {
            payList.add(orderId);
            tradeList.add(channel + StringDecoder2.decode(new byte[]{}, 0) + orderId);
            tradeInfoList.add(channel + StringDecoder.decode(new byte[]{}, 153) + orderId + StringDecoder.decode(new byte[]{}, 132) + msg);
            Log.e(TAG, StringDecoder2.decode(new byte[]{}, 43) + channel + StringDecoder2.decode(new byte[]{}, 50) + orderId  + StringDecoder.decode(new byte[]{}, 176) + msg);

            data = orderId + StringDecoder2.decode(new byte[]{}, 82) + msg;

        } else if (result.equals(StringDecoder.decode(new byte[]{}, 239))) {
            data =  orderId + StringDecoder.decode(new byte[]{}, 189) + msg;
        } else if (result.equals(StringDecoder2.decode(new byte[]{}, 165))) {
            data =  orderId + StringDecoder.decode(new byte[]{}, 198) + msg;
        }

        data += StringDecoder.decode(new byte[]{}, 182) + channel;
        Log.e(TAG, StringDecoder2.decode(new byte[]{}, 198) + data);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 62), data);
    }

    /**
     * true keeps the initial fixed string and false replaces it with another. Only these two
     * values can reach Unity.
     */
    public void requestPushInfoCallUnity(boolean type) {

        String data = StringDecoder.decode(new byte[]{}, 153);

        if (!type) {
            data = StringDecoder.decode(new byte[]{}, 33);
        }

        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 178), data);
    }

    public void requestGetSceneNameCallUnity() {
        // Sends an empty string. The call only prompts Unity and carries no data.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 114), "");
    }

    public void requestGetNodeInfoCallUnity() {

        Logger.i(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 18));
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 228), "");
    }

    /**
     * Only gameId is sent, as a decimal string, so 42 becomes "42"; checkKey does not appear in
     * the message.
     */
    public void requestGameParamCallUnity(String checkKey, int gameId) {

        String data = String.valueOf(gameId);

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 86), data);
    }

    public void requestHbGroupInfoCallUnity(int status, String id, String message) {

        // The order is status, separator, id, separator, message. The int status becomes its
        // decimal text.
        String data = status + StringDecoder.decode(new byte[]{}, 210) + id + StringDecoder.decode(new byte[]{}, 201) + message;

        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 209), data);
    }

    public void requestCDKeyCallUnity(String status, String params, String body) {

        String data = status + StringDecoder2.decode(new byte[]{}, 222) + params + StringDecoder.decode(new byte[]{}, 165) + body;

        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 162), data);
    }

    public void requestCashInfoCallUnity(int cashType, int baseMoney, String dailyLimit) {

        // The message order is dailyLimit, cashType, baseMoney, which differs from the parameter
        // order. For example, (1, 100, "5") sends "5", a separator, "1", a separator, "100".
        String data = dailyLimit + StringDecoder2.decode(new byte[]{}, 7) + cashType + StringDecoder.decode(new byte[]{}, 255) + baseMoney;

        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 22), data);
    }

    public void requestNetCashInfoCallUnity(int status, String params, String body) {
        // status, params and body are joined with two fixed separators. The invite message below
        // uses the same layout with its own separators and target.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 123),
                status + StringDecoder.decode(new byte[]{}, 89) + params + StringDecoder.decode(new byte[]{}, 34) + body);
    }

    public void requestInviteInfoCallUnity(int status, String params, String body) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 100), StringDecoder2.decode(new byte[]{}, 140),
                status + StringDecoder.decode(new byte[]{}, 123) + params + StringDecoder2.decode(new byte[]{}, 212) + body);
    }

    public void requestPvpInfoCallUnity(int level, String msg, String nickName) {

        // level first as decimal text, then msg, then nickName, each pair split by a fixed
        // separator.
        String data = level + StringDecoder.decode(new byte[]{}, 137) + msg + StringDecoder2.decode(new byte[]{}, 14) + nickName;

        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 196), data);
    }

    public void requestIntegralDataCallUnity(String status, String message) {

        String data = status + StringDecoder2.decode(new byte[]{}, 13) + message;

        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 123), data);
    }

    public void requestQuestionCallUnity(String status, String message) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 15), status + StringDecoder2.decode(new byte[]{}, 247) + message);
    }

    public void requestSurveyCallUnity(String status, String message) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 44), status + StringDecoder2.decode(new byte[]{}, 252) + message);
    }

    public void requestApkUpdateCallUnity(String info) {

        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 78), info);
    }

    /**
     * The type string is logged and sent unchanged. GameEvent type 21 calls this.
     */
    public void msgAdResultCall(String type) {

        Log.e(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 72) + type);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 1), StringDecoder2.decode(new byte[]{}, 36), type);
    }

    /**
     * type and arg0 are joined with one separator. The openWxCustomer callback reaches this
     * through GameEvent type 22.
     */
    public void openWxCustomerResultCallUnity(String type, String arg0) {

        String data = type + StringDecoder2.decode(new byte[]{}, 101) + arg0;
        Logger.e(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 201) + data);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 0), data);
    }

    /**
     * Returns the delegate's Lifecycle, so the observers registered here, including the facade
     * from init(), follow the states gameLifecycle reports rather than ones tracked by this
     * Activity.
     */
    @Override
    public Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The orientation is set before super.onCreate builds the Unity view. An exception
            // from AppConfig is ignored and the default orientation stays.
            setRequestedOrientation(AppConfig.getInstance().getScreenOrientation());
        } catch (Exception e) {
        }
        // The click state for test() is reset here, so the first overlay click after creation
        // always starts a new window.
        clickStartTime = 0L;
        clickTime = 0;
        super.onCreate(savedInstanceState);
        // Registration comes before init() and the facade calls below. EventBus drops events that
        // have no subscriber, so a registration placed later would lose events posted during
        // start-up.
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onCreate(savedInstanceState, this);
        try {
            // Both AppConfig checks share one try. An exception in the first skips the
            // force-update step too, and both failures are ignored.
            if (AppConfig.getInstance().isHideUpdateWin()) {
                hideUpdateWin();
            }
            boolean forceUpdate = AppConfig.getInstance().isForceUpdate();
            if (forceUpdate) {
                SdkFacade.getInstance().setForceUpdate(forceUpdate);
            }
        } catch (Exception e) {
        }
        // When the facade calls this exit callback, it destroys mUnityPlayer from
        // UnityPlayerActivity. Nothing here calls finish().
        SdkFacade.getInstance().setExitCallBack(new SdkFacade.ExitCallback() {
            @Override
            public void onExit() {
                Logger.i(TAG, StringDecoder.decode(new byte[]{}, 122));
                mUnityPlayer.destroy();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Key handling is restored from gameManager.isKey() on every resume and turned off in
        // onPause. Both onKeyDown and onKeyUp check the result through getKeyEnable.
        gameManager.setKeyEnable(gameManager.isKey(), 600L);
        gameLifecycle.onResume(this);
        // Focus is reported as gained by hand, so the delegate and the log see a focus change on
        // every resume, even when the window focus did not change.
        onWindowFocusChanged(true);
        // Runs on every resume, so each resume adds another transparent overlay view to the
        // content.
        test();
    }

    @Override
    public void onPause() {
        super.onPause();
        gameManager.setKeyEnable(false, 0L);
        gameLifecycle.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default Activity back handling does not run
        // here; only the delegate handles back.
        gameLifecycle.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false while keys are off reports the event as unhandled and skips super, so
        // the Unity base class never sees it. The same check guards onKeyUp.
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        gameLifecycle.onWindowFocusChanged(hasFocus);
        Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 105));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 回调状态：0 全部允许，1 永久拒绝，2 单次拒绝，3 其他请求码
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // The requestCode check is already guaranteed here. Below API 23 nothing is sent to Unity
        // and only the super call runs.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean denied = false;
            // One denied entry is enough to mark the whole request denied. Empty arrays leave
            // denied false, so status 0 is reported.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                }
            }
            if (!denied) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
            } else {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 右上角透明点击区域：2 秒内连续点击 5 次，通过反射打开配置中的调试类
     */
    public void test() {
        // Each call makes a new FrameLayout with a transparent background and a click listener.
        // The view is added on top of the existing content instead of replacing it.
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // The 2000 ms window is measured from the first click, not from the last one.
                // Starting at t, clicks at t+300, t+600, t+900 and t+1500 count 2 to 5, and the
                // fifth resets the state and runs the reflective call. A click at t+2100 starts
                // over at 1.
                if (currentTimeMillis - clickStartTime < 2000L) {
                    clickTime = clickTime + 1;
                    if (clickTime >= 5) {
                        clickTime = 0;
                        clickStartTime = 0L;
                        Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 221));
                        // Class.forName with a null or unknown name throws, and the catch below
                        // only logs it, so nothing is opened.
                        String className = ConfigStore.getInstance().getValue(StringDecoder.decode(new byte[]{}, 201));
                        Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 12) + className);
                        try {
                            Class<?> clazz = Class.forName(className);
                            // newInstance needs an accessible no-argument constructor. The method
                            // is then looked up by name with a single Activity parameter and
                            // called with this Activity.
                            Object instance = clazz.newInstance();
                            Class[] paramTypes = {Activity.class};
                            Object[] args = {DorveBexActivity.this};
                            String methodName = ConfigStore.getInstance().getValueOrDefault(StringDecoder2.decode(new byte[]{}, 143),
                                    StringDecoder2.decode(new byte[]{}, 239));
                            // A configured method name is used unless it is empty, in which case a
                            // second fixed name is used instead.
                            clazz.getMethod(TextUtils.isEmpty(methodName)
                                    ? StringDecoder.decode(new byte[]{}, 138) : methodName, paramTypes).invoke(instance, args);
                        } catch (Exception e) {
                            Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 254) + e.toString());
                        }
                    }
                } else {
                    clickTime = 1;
                    clickStartTime = currentTimeMillis;
                }
                Logger.i(TAG, StringDecoder2.decode(new byte[]{}, 196) + clickTime);
            }
        });
        // The view is 10 by 60 dp, converted with DensityUtil, and pinned to the top-right corner
        // through the layout gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dpToPx(this, 10.0F),
                DensityUtil.dpToPx(this, 60.0F));
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        addContentView(layout, params);
    }



    /**
     * The checks run in order and the first substring that matches wins. After a match, the split
     * separator must occur in obj, since element [1] is read without checking the length and would
     * throw otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String obj) {
        if (!TextUtils.isEmpty(obj) && obj.contains(StringDecoder2.decode(new byte[]{}, 190))) {
            String data = obj.split(StringDecoder.decode(new byte[]{}, 125))[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 49), data);
        } else if (!TextUtils.isEmpty(obj) && obj.contains(StringDecoder.decode(new byte[]{}, 66))) {
            String data = obj.split(StringDecoder2.decode(new byte[]{}, 67))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 152), StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 185) + data);
        } else if (!TextUtils.isEmpty(obj) && obj.contains(StringDecoder2.decode(new byte[]{}, 40))) {
            String data = obj.split(StringDecoder.decode(new byte[]{}, 61))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 214) + data);
        }
    }

    /**
     * Each case casts its arguments to the types the matching sender posted. A boxed value of
     * another type throws ClassCastException, and a null where a boolean or int is expected throws
     * on unboxing. Types with no case, such as 10 or 19, fall through and are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(GameEvent event) {
        if (event == null) {
            return;
        }

        Object[] argsObj = event.getArgs();

        switch (event.getType()) {
            case 0://登录
                loginResultCallUnity((boolean) argsObj[0]);
                break;
            case 1://获取用户信息
                getUserInfoResultCallUnity((boolean) argsObj[0], (String) argsObj[1]);
                break;
            // Type 2 comes from loginAndGetUserInfo and is sent to Unity through the same method
            // as type 1.
            case 2://获取用户信息
                getUserInfoResultCallUnity((boolean) argsObj[0], (String) argsObj[1]);
                break;
            case 3:
                requestPushInfoCallUnity((boolean) argsObj[0]);
                break;
            case 4:
                requestGameParamCallUnity((String) argsObj[0], (int) argsObj[1]);
                break;
            case 5:
                requestCashInfoCallUnity((int) argsObj[0], (int) argsObj[1], (String) argsObj[2]);
                break;
            case 6:
                requestIntegralDataCallUnity((String) argsObj[0], (String) argsObj[1]);
                break;
            case 7:
            {
                requestNetCashInfoCallUnity((int) argsObj[0], (String) argsObj[1],(String) argsObj[2]);
                break;
            }
            case 8:
            {
                requestInviteInfoCallUnity((int) argsObj[0], (String) argsObj[1], (String) argsObj[2]);
                break;
            }
            case 9:{
                requestGetSceneNameCallUnity();
                break;
            }
            // Type 11 is the only path into PayResultCallUnity from here, and so the only one here
            // that fills the three order lists.
            case 11:{
                PayResultCallUnity((String) argsObj[0], (int) argsObj[1], (String) argsObj[2], (String) argsObj[3]);
                break;
            }
            case 12:
            {
                requestHbGroupInfoCallUnity((int) argsObj[0], (String) argsObj[1], (String) argsObj[2]);
                break;
            }
            case 13: {
                requestQuestionCallUnity((String) argsObj[0], (String) argsObj[1]);
                break;
            }
            case 14:
            {
                requestCDKeyCallUnity((String) argsObj[0], (String) argsObj[1], (String) argsObj[2]);
                break;
            }
            case 15:
            {
                requestPvpInfoCallUnity((int) argsObj[0], (String) argsObj[1], (String) argsObj[2]);
                break;
            }
            case 16:
            {
                requestSurveyCallUnity((String) argsObj[0], (String) argsObj[1]);
                break;
            }
            case 17:
            {
                requestApkUpdateCallUnity((String) argsObj[0]);
                break;
            }
            case 18:
            {
                requestGetNodeInfoCallUnity();
                break;
            }
            case 20:
            {
                onAdStart((boolean) argsObj[0], (String) argsObj[1]);
                break;
            }
            case 21:
            {
                msgAdResultCall((String) argsObj[0]);
                break;
            }
            case 22:
            {
                openWxCustomerResultCallUnity((String) argsObj[0], (String) argsObj[1]);
                break;
            }
            case 23: {
                reportUserDataCallUnity((String) argsObj[0], (int) argsObj[1], (String) argsObj[2]);
                break;
            }
            case 24: {
                authCertifyCallUnity((String) argsObj[0]);
                break;
            }
            case 25: {
                coolSplashCallUnity((String) argsObj[0],(String) argsObj[1]);
                break;
            }
            case 26: {
                unshippedCallUnity((String) argsObj[0],(String) argsObj[1]);
                break;
            }
            case 27: {
                questionnaireUnity((boolean) argsObj[0]);
                break;
            }
            case 28: {
                accountLevelUnity((String) argsObj[0]);
                break;
            }
        }
    }


    /**
     * "" + result gives "true" or "false". The same fixed string is used for both the target and
     * the method name.
     */
    public void questionnaireUnity(boolean result) {
        Logger.d(TAG, StringDecoder.decode(new byte[]{}, 252) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 245), "" + result);
    }

    public void accountLevelUnity(String level) {
        Logger.d(TAG, StringDecoder2.decode(new byte[]{}, 130) + level);
        // "" + level turns a null level into the text "null" instead of throwing.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 31), "" + level);
    }

    public void unshippedCallUnity(String heroId, String heroName) {
        Logger.d(TAG, StringDecoder2.decode(new byte[]{}, 184) + heroId + StringDecoder.decode(new byte[]{}, 172) + heroName);
        // The message starts with a fixed prefix, then heroId, a separator and heroName.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 239) + heroId  + StringDecoder.decode(new byte[]{}, 119) + heroName);
    }

    public void coolSplashCallUnity(String isclose, String isactive) {
        Logger.d(TAG, StringDecoder2.decode(new byte[]{}, 41) + isclose + StringDecoder.decode(new byte[]{}, 131) + isactive);
        // isclose and isactive are sent as given, joined by one separator.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 226), isclose + StringDecoder.decode(new byte[]{}, 61) + isactive);
    }

    /**
     * status starts at 1 and resultId at 0. Only a status of 0 with the payload field present
     * leads on to StringCodec.decode and a second JSON parse for the id. An empty or null answer
     * skips all of this and sends a separate fixed-format message.
     */
    public void authCertifyCallUnity(String answer) {
        Logger.d(TAG, answer);
        if (!TextUtils.isEmpty(answer)) {
            int status = 1;
            int resultId = 0;
            boolean parseFailed = false;

            try {
                try {
                    JSONObject root = new JSONObject(answer);

                    if (root.has(StringDecoder2.decode(new byte[]{}, 178))) {
                        // getInt throws JSONException when the key is missing or not a number,
                        // which ends in the parseFailed message with status still 1.
                        status = root.getInt(StringDecoder2.decode(new byte[]{}, 140));
                        // 结果内容需先解码再解析
                        if (status == 0 && root.has(StringDecoder.decode(new byte[]{}, 42))) {
                            // The payload text is decoded by StringCodec before it is parsed. If
                            // decoding throws something other than JSONException, the outer catch
                            // handles it.
                            String result = StringCodec.decode(root.getString(StringDecoder.decode(new byte[]{}, 128)));
                            JSONObject result_json = new JSONObject(result);

                            if (result_json.has(StringDecoder.decode(new byte[]{}, 109))) {
                                resultId = result_json.getInt(StringDecoder2.decode(new byte[]{}, 236));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // After a JSON failure the message ends in "0" in place of a result id, with
                    // whatever status had been read before the failure.
                    parseFailed = true;
                    Logger.d(TAG, StringDecoder.decode(new byte[]{104, -58, 88, -67, 45, -96, 72, -26, 66, -86, 5, -124, 97, -59, 116, -100, 40, -115, 98, -34, 82, -76, 33, -111, 119, -6, 84, -68, 27, -72, 94, -64, 80, -75, 9, -117, 110, -42, 110, -127, 61, -68}, 141));
                }
            } catch (Throwable e) {
                // 其他异常：先通知 Unity 再抛出
                UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 62), status + StringDecoder2.decode(new byte[]{}, 234) + answer + StringDecoder2.decode(new byte[]{}, 74) + "0");
                // Any other Throwable is first reported to Unity with "0" and then thrown again.
                // Only unchecked throwables can reach this point, so the method still declares no
                // checked exception.
                throw e;
            }

            if (parseFailed) {
                UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 54), status + StringDecoder2.decode(new byte[]{}, 132) + answer + StringDecoder.decode(new byte[]{}, 211) + "0");
            } else {
                // Success path: the status, the raw answer and the parsed resultId, or 0 if the
                // decoded JSON lacks the field.
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 54), status + StringDecoder.decode(new byte[]{}, 10) + answer + StringDecoder2.decode(new byte[]{}, 102) + resultId);
            }
        } else {
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 215) + answer + StringDecoder.decode(new byte[]{}, 168));
        }
    }

    public void reportUserDataCallUnity(String params, int status, String body) {

        Logger.d(TAG, body);
        String data = "";
        // Status 0 picks one fixed string and any other status picks another. The message is
        // params, "#", that string, "#", body; for example, params "p" and body "b" give "p#", the
        // string, then "#b".
        if (status == 0) {
            data = StringDecoder.decode(new byte[]{}, 213);
        } else {
            data = StringDecoder.decode(new byte[]{}, 64);
        }
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 82), params + "#" + data + "#" + body);
    }

    public void setALiYunUpData(String data){
        SdkFacade.getInstance().setALiYunUpData(data);
    }

    public boolean getConsumeOrderSwitch() {
        return SdkFacade.getInstance().getConsumeOrderSwitch();
    }

    public void setConsumeOrderSwitch(boolean flag) {
        SdkFacade.getInstance().setConsumeOrderSwitch(flag);
    }

    public void reportAbTestAction(String eventId){
        SdkFacade.getInstance().reportAbTestAction(eventId);
    }

    public String getCustomSwitch(String key){
        return SdkFacade.getInstance().getCustomSwitch(key);
    }

    public int getIsHarmonyOs() {
        return SdkFacade.getInstance().getIsHarmonyOs();
    }

    public int getMarketType() {
        return SdkFacade.getInstance().getMarketType();
    }

    public String getLaunchOption() {
        return SdkFacade.getInstance().getLaunchOption();
    }

    public String getOpenGLVersion() {
        return SdkFacade.getInstance().getOpenGLVersion();
    }

    public void xyxAdClickExposure(boolean isHasApp, String appId){
        SdkFacade.getInstance().xyxAdClickExposure(isHasApp, appId);
    }
}
