/*
 * Loads a product list into ProductListManager from one of three sources: a string kept in
 * PreferenceStore, an HTTP GET tried up to three times, or a fallback fetch through
 * AppInfo.getFromServer. The two registration methods hook callbacks from AdSdkFacade and
 * AuthVerifier. Each callback sets a preference flag, then either parses the stored string or
 * starts requestWithRetry. A 200 response goes to processResponse, which stores the body and
 * passes its array on. A non-JSON body, or three failed attempts, leads to fetchRemoteConfig.
 * Every path hands the array to updateItems with the value 2, and exceptions in the parsing and
 * network steps are caught and printed rather than rethrown.
 */
package app.remote.config2;

import android.text.TextUtils;

import com.reyun.tracking.utils.AppInfo;
import analytics.events.EventTracker;

import adsdk.facade.core.AdSdkFacade;
import app.net.log.Logger;
import app.assets.loader.PreferenceStore;
import app.assets.loader.StringCodec;
import app.auth.verify.ActionCallback;
import app.auth.verify.AuthVerifier;
import app.auth.verify.ProductListManager;
import app.net.client.HttpClientManager;
import app.net.client.HttpResult;
import app.net.task.ExecutorManager;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader2 {

    /**
     * Created on the first getInstance call and returned on every later call; being public, it can
     * also be assigned directly.
     */
    public static ConfigLoader2 instance;

    // ====================================================================
    // 获取/创建单例实例，确保配置加载模块全局只存在一个对象
    // ====================================================================
    public static ConfigLoader2 getInstance() {
        if (instance == null) {
            instance = new ConfigLoader2();
        }
        return instance;
    }

    // ====================================================================
    // 注册 AdSdkFacade 状态回调，回调满足条件时加载配置
    // ====================================================================
    public void registerCallback() {
        try {
            AdSdkFacade.getManager().addStatusCallback(new AdSdkFacade.StatusCallback() {
                @Override
                public void onStatus(String status, String detail) {
                    // The stored int defaults to 0 when absent, so the callback does nothing until
                    // that flag is stored as 1. For example, status "x" with the flag at 0 is
                    // ignored, and an empty status is ignored even with the flag at 1.
                    int enabledFlag = PreferenceStore.getInt(StringDecoder.decode(new byte[]{}, 163), 0);
                    if (!TextUtils.isEmpty(status) && enabledFlag == 1) {
                        String message = StringDecoder.decode(new byte[]{}, 133) + status + StringDecoder.decode(new byte[]{}, 164) + detail;
                        Logger.log(StringDecoder2.decode(new byte[]{}, 51), message);
                        // The boolean is written before the load is chosen, so it stays recorded
                        // even if the later load fails.
                        PreferenceStore.putBoolean(StringDecoder2.decode(new byte[]{}, 32), true);
                        // A non-empty stored string is parsed at once; otherwise a network request
                        // is started.
                        if (hasCachedConfig()) {
                            loadCachedConfig();
                        } else {
                            ConfigLoader2.this.requestWithRetry();
                        }
                    }
                }
            });
            // Any exception from getManager or addStatusCallback skips this log and is only
            // printed, leaving no callback registered.
            Logger.log(StringDecoder.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 191));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // ====================================================================
    // 注册 AuthVerifier 监听器，回调时触发配置加载流程
    // ====================================================================
    public void registerSdkListener() {
        try {
            AuthVerifier.getInstance().setListener(new ActionCallback() {
                @Override
                public void onDone() {
                    // Unlike the status callback above, onDone checks no status or flag before
                    // loading.
                    Logger.log(StringDecoder2.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 154));
                    PreferenceStore.putBoolean(StringDecoder2.decode(new byte[]{}, 6), true);
                    if (hasCachedConfig()) {
                        loadCachedConfig();
                    } else {
                        ConfigLoader2.this.requestWithRetry();
                    }
                }
            });
            Logger.log(StringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 255));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // ====================================================================
    // 解析 HTTP 响应的 JSON 数据，缓存响应内容并提取商品配置列表加载；响应不是 JSON 时回退到远程拉取
    // ====================================================================
    public final void processResponse(HttpResult result) {
        try {
            String body = result.getResponseBody();
            // A body that is not a JSON object, such as an HTML error page, throws JSONException
            // here and sends control to fetchRemoteConfig.
            JSONObject json = new JSONObject(body);
            if (json.has(StringDecoder2.decode(new byte[]{}, 39))) {
                EventTracker.track(StringDecoder2.decode(new byte[]{}, 219));
                // The body is stored only when the key check passes, so only bodies that pass it
                // are kept for later loads.
                PreferenceStore.putString(StringDecoder2.decode(new byte[]{}, 178), body);
                // optJSONArray yields null when the key is missing or is not an array, and that
                // null is passed on as is.
                ProductListManager.getInstance().updateItems(json.optJSONArray(StringDecoder.decode(new byte[]{}, 127)), 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            fetchRemoteConfig();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // ====================================================================
    // 从本地存储读取已缓存的商品配置并加载
    // ====================================================================
    public final void loadCachedConfig() {
        try {
            // With the default "", the JSONObject constructor throws; the catch below prints it
            // and nothing is loaded.
            String cached = PreferenceStore.getString(StringDecoder2.decode(new byte[]{}, 130), "");
            Logger.log(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 210) + cached);
            JSONObject json = new JSONObject(cached);
            if (json.has(StringDecoder2.decode(new byte[]{}, 102))) {
                ProductListManager.getInstance().updateItems(json.optJSONArray(StringDecoder.decode(new byte[]{}, 105)), 2);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // ====================================================================
    // 带重试机制的配置请求（最多3次，间隔2秒），三次均未返回 200 时回退到远程拉取
    // ====================================================================
    public void requestWithRetry() {
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Counts attempts, not extra retries. Trace: failures at 3, 2 and 1 bring it
                    // to 0, and the next pass calls fetchRemoteConfig. That makes three requests
                    // and about six seconds of sleep before the fallback.
                    int retriesLeft = 3;
                    while (true) {
                        if (retriesLeft <= 0) {
                            fetchRemoteConfig();
                            return;
                        }

                        EventTracker.track(StringDecoder2.decode(new byte[]{}, 109));
                        String request = buildRequestParams();
                        HttpResult result = HttpClientManager.getInstance().get(request);
                        int statusCode = result.getStatusCode();
                        String body = result.getResponseBody();
                        Logger.log(StringDecoder2.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 236) + request + StringDecoder.decode(new byte[]{}, 162) + statusCode + StringDecoder.decode(new byte[]{}, 254) + body);
                        // Only exactly 200 is accepted; any other code, including other 2xx or
                        // 3xx, counts as a failed attempt.
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            EventTracker.track(StringDecoder2.decode(new byte[]{}, 176));
                            processResponse(result);
                            return;
                        }

                        EventTracker.track(StringDecoder2.decode(new byte[]{}, 199));
                        --retriesLeft;
                        // The sleep also follows the third failure, so the fallback starts two
                        // seconds after the last request.
                        Thread.sleep(2000);
                    }
                } catch (Throwable e) {
                    // Any exception, including an interrupted sleep or a failing request, ends the
                    // loop here without running the fallback fetch.
                    Logger.logError(StringDecoder.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 240) + e);
                    e.printStackTrace();
                }
            }
        });
    }

    // ====================================================================
    // 检查本地是否已缓存配置数据，用于决定加载缓存还是发起远程拉取
    // ====================================================================
    public final boolean hasCachedConfig() {
        String cached = PreferenceStore.getString(StringDecoder2.decode(new byte[]{}, 191), "");
        // isEmpty is true for both null and "", so either case reports no stored data.
        if (!TextUtils.isEmpty(cached)) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 147) + cached);
            return true;
        }
        return false;
    }

    // ====================================================================
    // 构建请求字符串：AppInfo 生成的前缀拼接编码后的 JSON 参数，失败时返回空串
    // ====================================================================
    public final String buildRequestParams() {
        try {
            JSONObject params = new JSONObject();
            // Five device and app values from AppInfo form the JSON object that is encoded below.
            params.put(StringDecoder2.decode(new byte[]{}, 76), AppInfo.getAndroidId());
            params.put(StringDecoder2.decode(new byte[]{}, 228), AppInfo.getChannel());
            params.put(StringDecoder2.decode(new byte[]{}, 229), AppInfo.getBrand());
            params.put(StringDecoder.decode(new byte[]{}, 72), AppInfo.getToken());
            params.put(StringDecoder2.decode(new byte[]{}, 55), AppInfo.getPort());
            // The serialized JSON passes through StringCodec.encode and is appended to the prefix
            // built by AppInfo.serverUrl, giving the string that requestWithRetry sends with
            // HttpClientManager.get.
            return AppInfo.serverUrl(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 4)) + StringCodec.encode(params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure the caller receives "" and still sends it as the request.
            return "";
        }
    }

    // ====================================================================
    // 从远程服务器拉取商品配置，解析响应数据中的商品列表并更新到管理器
    // ====================================================================
    public final void fetchRemoteConfig() {
        String path = StringDecoder2.decode(new byte[]{}, 224);
        try {
            // Called from processResponse on a non-JSON body and from requestWithRetry after three
            // failed attempts, so it runs on the thread of the caller.
            String response = AppInfo.getFromServer(StringDecoder.decode(new byte[]{}, 82) + path, StringDecoder2.decode(new byte[]{}, 199));
            Logger.log(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 69) + response);
            // An empty or null response skips parsing and is only logged.
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if (json.has(StringDecoder2.decode(new byte[]{}, 17))) {
                    // As in the other loaders, the array is forwarded only when the key check
                    // passes; a missing key leaves the manager untouched.
                    ProductListManager.getInstance().updateItems(json.optJSONArray(StringDecoder2.decode(new byte[]{}, 41)), 2);
                }
            } else {
                Logger.log(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 32));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
