/*
 * Sends analytics events through Umeng's MobclickAgent using static helpers. init configures Umeng
 * once and records startTime. trackEvent, logTimedEvent and reportEventWithParams each build a map
 * with buildEventParams, which adds common channel, user, role and device fields, the milliseconds
 * since init and a duration capped at 40 seconds. sendEvent then wraps that map in
 * buildUmengParams, which adds the base fields again, and reports it with the context held by
 * AdSdkFacade's manager. Events are dropped while that context is null. All state is static, and
 * the instance event overloads ignore their caller argument.
 */
package analytics.events;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.tracking.utils.AppInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.decode.TextDecoder;
import app.assets.loader.DeviceUtils;
import app.net.log.Logger;
import adsdk.facade.core.AdSdkFacade;
import adsdk.facade.core.StatReporter;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    public static final String TAG = StringDecoder.decode(new byte[]{}, 33);
    /**
     * Set by init; buildEventParams subtracts it from the current time.
     */
    private static long startTime;  //初始化时的时间戳，以毫秒为单位
    /**
     * Replaced with a fresh AppInfo.newId() whenever trackEvent receives the one event id it
     * compares against.
     */
    private static String sessionTag = ""; // 特定事件发出时更新的标记
    private static boolean initialized = false; // 用来标记当前sdk是否已经初始化了
    /**
     * Built eagerly at class load.
     */
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * 事件统计：第一个参数（调用方的 Context 或应用 id）不需要，事件总以应用的 Context 发出
     */
    public void event(Object caller, String eventId) {
        // caller is not used; the context comes from AdSdkFacade in sendEvent.
        trackEvent(eventId);
    }

    public void event(Object caller, String eventId, HashMap<String, String> params) {
        // Copied into an Object-valued map to fit reportEventWithParams; a null params throws from
        // the HashMap copy constructor.
        trackEvent(eventId, new HashMap<String, Object>(params));
    }

    public static void track(String eventId) {
        trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, Object> extraParams) {
        reportEventWithParams(eventId, extraParams);
    }

    /**
     * 初始化友盟统计，只执行一次
     *
     * @param context 全局上下文
     */
    public static void init(Context context) {
                // The flag is set before any setup, so a second call returns at once even if the
                // first one threw partway.
                if (initialized) {
                    return;
                }
                initialized = true;
                startTime = System.currentTimeMillis();
                //加载友盟游戏分析模块
                UMGameAgent.init(context);
                // 友盟的AppKey
                String key = DeviceUtils.getMetaData(context, StringDecoder.decode(new byte[]{}, 59));
                // 推送密钥
                String pushSecret = DeviceUtils.getMetaData(context, TextDecoder.decode(new byte[]{}, 143));
                // 获取渠道号
                String channelId = AppInfo.getAppVersion();
                // The value handed to Umeng as the channel is AppInfo.getAppVersion().
                Logger.i(TextDecoder.decode(new byte[]{}, 156), TextDecoder.decode(new byte[]{}, 187) + channelId);
                // 初始化友盟基础分析模块
                UMConfigure.init(context, key, channelId, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
                // 开启友盟 debug 日志
                UMConfigure.setLogEnabled(true);
                //开启友盟 Process event
                UMConfigure.setProcessEvent(true);

                // 使用手动页面统计模式
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

    /**
     * 单纯的事件统计
     *
     * @param eventId 事件ID
     */
    public static void trackEvent(String eventId) {
        // 特定事件发出时更新sessionTag
        if (StringDecoder.decode(new byte[]{}, 152).equals(eventId)) {
            sessionTag = AppInfo.newId();
        }
        // timing 0 makes buildEventParams derive the duration from StatReporter's start time.
        HashMap<String, Object> params = buildEventParams(eventId, 0);
        // 发送Umeng事件
        sendEvent(eventId, params);
    }

    /**
     * 指定阅读时长的事件统计
     *
     * @param eventId 事件ID
     * @param timing  阅读时长，秒为单位；0 为系统自己计算
     */
    public static void logTimedEvent(String eventId, int timing) {
        Log.i(TextDecoder.decode(new byte[]{}, 86), TextDecoder.decode(new byte[]{}, 64) + eventId);
        // A non-zero timing is used as given, still subject to the 40-second cap.
        HashMap<String, Object> params = buildEventParams(eventId, timing);
        // 发送Umeng事件
        sendEvent(eventId, params);
    }

    /**
     * 带参数的事件统计
     *
     * @param eventId       事件ID
     * @param extraParams 附加参数
     */
    public static void reportEventWithParams(String eventId, Map<String, Object> extraParams) {
        HashMap<String, Object> params = buildEventParams(eventId, 0);
        // 添加额外的参数
        if (extraParams != null) {
            // Added after the base fields, so extra keys of the same name replace them.
            params.putAll(extraParams);
        }
        // 发送Umeng事件
        sendEvent(eventId, params);
    }

    /**
     * 内部方法，构建事件参数
     *
     * @param eventId 事件ID
     * @param timing  总计耗时
     */
    private static HashMap<String, Object> buildEventParams(String eventId, int timing) {
        // A null argument gives only the base fields.
        HashMap<String, Object> params = buildCommonParams(null);
        //计算时间差
        int time = (int) ((System.currentTimeMillis() - startTime));
        // A negative difference, such as after the clock moves back, is recorded as 0.
        if (time < 0) {
            time = 0;
        }
        //距初始化经过的毫秒数
        params.put(TextDecoder.decode(new byte[]{}, 211), time);

        //计算阅读时长，0为系统自己计算
        if (timing == 0) {
            // The cast applies to the millisecond difference before the integer division, so
            // 25,300 ms gives 25 seconds.
            timing = (int) (System.currentTimeMillis() - StatReporter.getStartTime()) / 1000;
        }

        //超过40秒记为40秒
        if (timing > 40) {
            params.put(TextDecoder.decode(new byte[]{}, 178), 40);
            params.put(TextDecoder.decode(new byte[]{}, 90), "" + 40);
            params.put(StringDecoder.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 25));
        } else {
            params.put(TextDecoder.decode(new byte[]{}, 248), timing);
            params.put(StringDecoder.decode(new byte[]{}, 37), "" + timing);
        }

        return params;
    }

    /**
     * 发送Umeng统计事件
     *
     * @param eventId 事件ID
     * @param params  事件参数
     */
    public static void sendEvent(String eventId, Map<String, Object> params) {
        Log.i(TextDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 220) + eventId + TextDecoder.decode(new byte[]{}, 23) + params);
        // The context comes from the facade rather than the caller; when it is null the event is
        // not sent and nothing is reported.
        Context context = AdSdkFacade.getManager().getContext();
        if (context != null) {
            if (params != null) {
                // Every caller here passes a non-null map, so events go through onEventObject.
                HashMap<String, Object> umengParams = buildUmengParams(params);
                MobclickAgent.onEventObject(context, eventId, umengParams);
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    /**
     * 为友盟事件添加基础参数
     *
     * @param extraParams 事件参数
     */
    public static HashMap<String, Object> buildUmengParams(Map<String, Object> extraParams) {
        HashMap<String, Object> params = new HashMap<>();
        // 添加基础参数
        params.put(TextDecoder.decode(new byte[]{}, 169), AppInfo.getChannel());
        // 非空时添加
        if (!TextUtils.isEmpty(AppInfo.getUserId())) {
            params.put(TextDecoder.decode(new byte[]{}, 30), AppInfo.getUserId());
        }
        // 非空时添加
        if (!TextUtils.isEmpty(AppInfo.getRoleId())) {
            params.put(TextDecoder.decode(new byte[]{}, 93), AppInfo.getRoleId());
        }
        params.put(TextDecoder.decode(new byte[]{}, 238), AppInfo.getAndroidId());
        // 添加其它事件参数
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                // Extra entries are copied afterwards, so they override base fields with the same
                // key.
                params.put(key, extraParams.get(key));
            }
        }
        return params;
    }

    /**
     * 构建事件参数通用部分
     *
     * @param extraParams 事件参数
     */
    public static HashMap<String, Object> buildCommonParams(Map<String, String> extraParams) {
        // Same base fields as buildUmengParams, with String-valued extras copied over them
        // afterwards; user and role ids are left out when empty.
        HashMap<String, Object> params = new HashMap<>();
        // 添加基础参数
        params.put(StringDecoder.decode(new byte[]{}, 188), AppInfo.getChannel());
        // 非空时添加
        if (!TextUtils.isEmpty(AppInfo.getUserId())) {
            params.put(StringDecoder.decode(new byte[]{}, 50), AppInfo.getUserId());
        }
        // 非空时添加
        if (!TextUtils.isEmpty(AppInfo.getRoleId())) {
            params.put(TextDecoder.decode(new byte[]{}, 147), AppInfo.getRoleId());
        }
        params.put(TextDecoder.decode(new byte[]{}, 40), AppInfo.getAndroidId());
        // 添加其它事件参数
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                params.put(key, extraParams.get(key));
            }
        }
        return params;
    }
}
