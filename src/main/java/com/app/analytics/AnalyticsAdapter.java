package com.app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import analytics.AnalyticsBase;
import app.config2.SessionTracker;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends AnalyticsBase {

    public static void trackEvents(String eid, Map<String, Object> eventValueMap) {
        SessionTracker.getInstance().trackEvent(eid, eventValueMap);
    }

    private static Map<String, Object> values(Object... keysAndValues) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    /**
     * 应用启动时执行
     */
    @Override
    public void applicationAttachBaseContext(Application application) {
        SessionTracker.getInstance().init(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        SessionTracker.getInstance().recordFirstLaunch();
    }

    /**
     * 创建或者注册账号
     *
     * @param uid 用户ID
     */
    @Override
    public void setAccountId(String uid) {
        SessionTracker.getInstance().storeUserId(uid);
    }

    /**
     * 玩家升级
     *
     * @param level 等级
     */
    @Override
    public void setPlayerLevel(int level) {
    }

    /**
     * 任务开始
     *
     * @param missionId 任务ID
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public void startLevel(String missionId) {
        SessionTracker.getInstance().reportStatus(0, missionId, "");
    }

    /**
     * 任务失败
     *
     * @param missionId 任务ID
     * @param failEvent 失败事件（如：死亡）
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public void failLevel(String missionId, String failEvent) {
        SessionTracker.getInstance().reportStatus(-1, missionId, failEvent);
    }

    /**
     * 任务成功
     *
     * @param missionId 任务ID
     * @param reward    任务结束时的奖励
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public void finishLevel(String missionId, String reward) {
        SessionTracker.getInstance().reportStatus(1, missionId, reward);
    }

    /**
     * 获得虚拟物品
     * 玩家通过虚拟币来兑换获得物品（虚拟币->虚拟物品）
     *
     * @param missionId 任务ID
     * @param itemID    物品ID
     * @param num       获得物品的数量
     */
    @Override
    public void buy(String missionId, int itemID, double num) {
        trackEvents("buy", values("item", missionId, "amount", itemID, "price", num));
    }

    /**
     * 消耗虚拟物品
     * 物品种类变化
     * 引起物品变化的经济行为
     * 例子：消耗100水晶，换取冰块*3。
     *
     * @param itemID        物品ID
     * @param num           物品数量
     * @param reasonForUses 消耗的理由（登录送周卡）
     */
    @Override
    public void use(String itemID, int num, double reasonForUses) {
        trackEvents("use", values("item", itemID, "amount", num, "price", reasonForUses));
    }

    /**
     * 第三方支付事件
     * 如果一个支付不是来源于一个商店/货币转换事件(例如通过餐厅寻宝得到现金), 这个方法可以使用。
     *
     * @param realCurrencyAmount 真实基币货币的数量 (e.g. USD)
     * @param currencyType        货币汇率问题 - 对于分析的目的
     * @param virtualCurrencyAmount     在游戏中等级分析的目的
     */
    @Override
    public void pay(double realCurrencyAmount, double currencyType, int virtualCurrencyAmount) {}

    /**
     * 第三方支付事件
     * 描述：如果一个支付不是来源于一个商店/货币转换事件(例如通过餐厅寻宝得到现金), 这个方法可以使用。
     *
     * @param money     真实货币的数量 (e.g. USD)
     * @param reason    支付原因, 例: 累计登录奖励
     * @param level     对应游戏任务
     * @param payType   收益类型  任务：1
     * @param itemNames 收益类型为 2 时，表示道具名称
     *                  收益类型为 1 时，如果收益为货币，则填写货币种类： RMB/美元/欧元
     *                  如果收益不为货币，则填写具体描述，例：复活券、攻击加成
     */
    @Override
    public void pay(double money, String reason, int level, double payType, int itemNames) {}

    /**
     * 第三方奖励事件
     * 这可以做用于 当从第三方Module奖励给玩家奖励时。 可能的例子有：
     * 在成就屏幕
     * 推广/上交流链接
     * 其他Module的连接
     * 由于奖励总是被认为是正的（不像支付、不是钱的奖励）不要求amount是正的
     *
     * @param currencyType the 3rd Party currency used in the reward.
     * @param rates        the multiplier required to convert the 3rd Party currency to USD
     */
    @Override
    public void bonus(double currencyType, int rates) {
        trackEvents("bonus", values("coin", currencyType, "trigger", rates));
    }

    /**
     * 第三方奖励事件
     * 描述：奖励总是被认为是正的（不象支付不是正的） 所以，金额被预测为正的
     *
     * @param realCurrency 真实基币货币的数量 (e.g. USD)
     * @param currencyName 货币汇率问题 - 对于分析的目的
     * @param rates        在游戏中等级分析的目的
     * @param level        在游戏中登陆信息
     */
    @Override
    public void bonus(String realCurrency, int currencyName, double rates, int level) {
        trackEvents("bonus", values("item", realCurrency, "amount", currencyName, "price", rates, "trigger", level));
    }


    /**
     * 进入游戏  初始化平台
     */
    @Override
    public boolean init(Context context) {
        SessionTracker.getInstance().flushCache();
        return true;
    }

    /**
     * channelId
     *
     * @param channelId “default”
     */
    @Override
    public void trackCustomParameter(String channelId) {
        SessionTracker.getInstance().setChannelId(channelId);
    }

    /**
     * 额外参数
     *
     * @param properties Map
     */
    @Override
    public void trackCommonParameter(Map<String, Object> properties) {
        SessionTracker.getInstance().addExtraParams(properties);
    }

    /**
     * 玩家帐号注册或登录
     * 登帐号的编号
     *
     * @param accountId 登帐号的编号
     */
    @Override
    public void profileSignIn(String accountId) {
        setAccountId(accountId);
    }

    /**
     * 玩家帐号注册或登录
     * 类型
     * 登帐号的编号
     * @param provider  类型
     * @param accountId 编号
     */
    @Override
    public void profileSignIn(String provider, String accountId) {
        setAccountId(accountId);
    }

    /**
     * 登出
     */
    @Override
    public void profileSignOff() {
        setAccountId("");
    }

    @Override
    public void onPageStart(String page) {
        trackEvents("page_start", values("page", page));
    }

    @Override
    public void onPageEnd(String page) {
        trackEvents("page_end", values("page", page));
    }
    /**
     * 关卡
     *
     * @param level 等级
     */
    @Override
    public void event(Context mContext, String level) {
        event(mContext, level, "");
    }
    /**
     * 打点
     *
     * @param desc 关卡名称
     */
    @Override
    public void event(Context mContext, String key,String desc) {
        try {
            HashMap<String, String> attributes = new HashMap<>();
            if(!TextUtils.isEmpty(desc)) attributes.put(key, desc);
            event(mContext, key, attributes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点
     *
     * @param eid        关卡名称
     * @param attributes 事件参数
     */
    @Override
    public void event(Context mContext, String eid, HashMap<String, String> attributes) {
        try {
            HashMap<String, Object> eventValues = new HashMap<>();
            eventValues.putAll(attributes);
            trackEvents(eid, eventValues);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点
     *
     * @param eid        eid
     * @param attributes attributes
     */
    @Override
    public void eventValue(Context mContext, String eid, HashMap<String, String> attributes, int value) {
    }

    @Override
    public void setDebugMode(boolean mode) {
    }

    @Override
    public void onResume(Activity activity) {
        SessionTracker.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SessionTracker.getInstance().onActivityPaused(activity);
    }
    /**
     * 应用关闭
     */
    @Override
    public void onDestroy(Activity activity) {
        SessionTracker.getInstance().stopTracking();
    }

    /**
     * 应用打开
     */
    @Override
    public void onCreate(Activity activity) {
        SessionTracker.getInstance().markActive();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }
}
