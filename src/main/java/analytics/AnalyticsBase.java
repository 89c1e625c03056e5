/*
 * Declares the contract an analytics backend implements, covering setup, payment and item events,
 * level progress, account sign-in and sign-out, custom events, and the Activity and Application
 * lifecycle hooks. Most methods are abstract. setFirstLaunchEvent, setAccountId, onPageStart,
 * onPageEnd, trackCommonParameter and trackCustomParameter have empty bodies, so a subclass
 * overrides only those it supports. The class holds no state.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 统计sdk 基础接口
 *
 */
public abstract class AnalyticsBase {
    /**
     * 初始化
     */
    abstract public boolean init(Context context);

    /**
     * 第一次安装、打开应用初始化
     */
    public void setFirstLaunchEvent(final Context context, List<String> whiteList) {
    }

    //付费
    abstract public void pay(double cash, double coin, int source);
    //购买道具
    abstract public void buy(String item, int amount, double price);
    //道具使用
    abstract public void use(String item, int amount, double price);
    //奖励
    abstract public void bonus(String item, int amount, double price, int trigger);
    //奖励
    abstract public void bonus(double coin, int trigger);
    /**
     * This second pay overload takes a String source, an int item, an amount and a trigger, where
     * the first takes cash, coin and an int source.
     */
    abstract public void pay(double cash, String source, int item, double amount, int trigger);
    /**
     * 关卡相关事件
     */
    //关卡开始
    abstract public void startLevel(String level);
    //通关
    abstract public void finishLevel(String level, String cause);
    //失败
    abstract public void failLevel(String level, String cause);
    /**
     * 游戏初始化时记录等级
     */
    abstract public void setPlayerLevel(int level);

    /**
     * 设置用户账号Id
     */
    public void setAccountId(String accountId) {

    }
    /**
     * 游戏初始化时使用或玩家登录时使用
     */
    abstract public void profileSignIn(String accountId, String type);
    /**
     * 游戏初始化时使用或玩家登录时使用
     */
    abstract public void profileSignIn(String userId);
    /**
     * 账号登出
     */
    abstract public void profileSignOff();
    /**
     * 带标签的事件统计
     */
    abstract public void event(Context context, String event_id, String label);
    /**
     * 带属性和数值的事件统计
     */
    abstract public void eventValue(Context context, String event_id, HashMap<String, String> attributes, int num);
    /**
     * 页面开始
     */
    public void onPageStart(String page) {

    }
    /**
     * 页面结束
     */
    public void onPageEnd(String page) {

    }
    /**
     * Switches the backend's own debug output.
     */
    abstract public void setDebugMode(boolean debug);
    /**
     * The Activity callbacks take the Activity itself so the backend can tie the session to it.
     */
    abstract public void onResume(Activity activity);
    abstract public void onPause(Activity activity);
    abstract public void onDestroy(Activity activity);

    /**
     * Paired with onDestroy; declared abstract, so every backend must provide it even as a no-op.
     */
    abstract public void onCreate(Activity activity);
    /**
     * The default ignores the map; only backends that attach shared parameters to every event
     * override it.
     */
    public void trackCommonParameter(Map<String, Object> common) {

    }
    /**
     * The default does nothing with the event id.
     */
    public void trackCustomParameter(String event_id) {

    }
    //gl回调
    public abstract void setOpenGLContext(GL10 gl);


    /**
     * Application-level hook, separate from the per-Activity ones.
     */
    public abstract void applicationOnCreate(Application application);

    /**
     * Takes only the Application, with no base Context.
     */
    public abstract void applicationAttachBaseContext(Application application);

    /**
     * Bare form of event, without a label or attributes.
     */
    public abstract void event(Context context, String event_id);

    /**
     * Attribute form without the count that eventValue adds.
     */
    public abstract void event(Context context, String event_id, HashMap<String, String> attributes);

    /**
     * Passes on the request code, result code and data of an Activity result.
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
