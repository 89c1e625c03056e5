/*
 * Holds a lazily created singleton that starts the MobAdManager SDK once and passes its success on
 * to every caller that asked for it. The first init call with a non-empty appId clears firstInit,
 * queues its callback and calls initSdk. Later calls either run their callback at once, when
 * initSucceeded is set, or add it to pendingCallbacks. The SDK listener then either runs and
 * clears the queue, or on failure resets firstInit so the next init call starts the SDK again.
 */
package ad.init;

import android.content.Context;
import android.text.TextUtils;

import com.cdo.oaps.ad.compatible.base.launcher.OapsLog;
import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.decode.TextDecoder;
import app.sdk.ads.manager.AdManager;
import app.net.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AdInitializer {


    /**
     * Created by the first getInstance call and returned on every later one.
     */
    public static AdInitializer instance;
    /**
     * Callbacks waiting for the SDK to report success; filled by init until success and emptied by
     * the success listener.
     */
    public List<InitCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Set only by the SDK listener; while false, init queues callbacks instead of running them.
     */
    public boolean initSucceeded; // 初始化是否成功
    /**
     * Static, unlike the other state, and decides whether init starts the SDK or only waits for
     * it.
     */
    public static boolean firstInit = true; // 首次初始化


    public static AdInitializer getInstance() {
        if (instance == null) {
            instance = new AdInitializer();
        }
        return instance;
    }

    // 初始化回调接口
    public interface InitCallback {
        void onSuccess();
    }

    /**
     * 通过反射调用静态无参方法取得对象，并将其一个布尔字段设为 true
     */
    public final void enableFlagReflectively() {
        // Any exception from the lookup, access or invocation is swallowed, so a missing class,
        // method or field leaves the flag unchanged and the caller sees no error.
        try {
            String className = StringDecoder.decode(new byte[]{}, 212);
            Class<?> clazz = Class.forName(className);
            String methodName = TextDecoder.decode(new byte[]{}, 11);

            // 调用静态方法取得对象
            Method staticMethod = clazz.getDeclaredMethod(methodName);
            staticMethod.setAccessible(true);
            // The method is static, so the target is null; the returned object is the one whose
            // field is then set.
            Object instance = staticMethod.invoke(null);

            // 将字段设为 true
            String fieldName = StringDecoder.decode(new byte[]{}, 68);
            // getDeclaredField sees only fields declared on this class itself, not inherited ones.
            java.lang.reflect.Field flagField = clazz.getDeclaredField(fieldName);
            flagField.setAccessible(true);
            flagField.setBoolean(instance, true);

        } catch (Exception ignored) {
        }
    }

    /**
     * 初始化广告SDK
     *
     * @param appId    广告平台分配的AppId
     * @param context  上下文
     * @param callback 初始化成功回调
     */
    public void init(String appId, Context context, InitCallback callback) {
        Logger.d(StringDecoder.decode(new byte[]{}, 241), TextDecoder.decode(new byte[]{}, 234));
        if (firstInit) { // 首次初始化
            // An empty or null appId returns without clearing firstInit and without keeping the
            // callback, so this callback is never run, but a later call can still start the SDK.
            if (TextUtils.isEmpty(appId)) {
                Logger.d(StringDecoder.decode(new byte[]{}, 210), TextDecoder.decode(new byte[]{}, 29));
                return;
            }
            // Cleared before the SDK starts, so calls made while it is still starting take the
            // else branch and are queued rather than starting a second init.
            firstInit = false;
            pendingCallbacks.add(callback);
            initSdk(appId, context);
        } else {
            // After success the callback runs directly inside init.
            if (initSucceeded) {
                // 初始化成功
                callback.onSuccess();
            } else {
                // 当前正在初始化中，将回调加入待处理列表
                pendingCallbacks.add(callback);
            }
        }
    }

    public final void initSdk(String appId, Context context) {
        Logger.d(StringDecoder.decode(new byte[]{}, 80), TextDecoder.decode(new byte[]{}, 147));
        AdManager.getInstance().setEnabled(true);
        AdManager.getInstance().setStatusMode(0);
        // An empty builder, so the SDK gets default InitParams.
        InitParams initParams = new InitParams.Builder().build();
        MobAdManager.getInstance().init(context, appId, initParams, new IInitListener() {
            @Override
            public void onSuccess() {
                Logger.d(TextDecoder.decode(new byte[]{}, 241), TextDecoder.decode(new byte[]{}, 137));
                // Set before the loop, so a callback that calls init again has its new callback
                // run directly instead of being added to the list being iterated.
                initSucceeded = true;
                if (pendingCallbacks.size() > 0) {
                    for (InitCallback cb : pendingCallbacks) {
                        cb.onSuccess();
                    }
                    pendingCallbacks.clear();
                    // Only reached when callbacks were queued, so a success with an empty queue
                    // leaves OapsLog debug unchanged.
                    OapsLog.setDebug(true);
                }
            }

            @Override
            public void onFailed(String errMsg) {
                Logger.d(StringDecoder.decode(new byte[]{}, 123), TextDecoder.decode(new byte[]{}, 27) + errMsg);
                initSucceeded = false;
                // Resetting firstInit lets the next init call retry; callbacks queued so far stay
                // in the list and run when a later attempt succeeds.
                firstInit = true;
            }
        });
        // Runs as soon as MobAdManager.init returns, whatever the listener later reports.
        enableFlagReflectively();
    }

    public boolean getInitSucceeded() {
        return initSucceeded;
    }
}
