/*
 * Fetches a remote ad configuration and reports events to a server by building a map of device and
 * app parameters, signing it, serialising it to JSON, encoding it and appending it to a base URL
 * for an HTTP GET. fetchConfig and reportEvent share the same order: fill parameters, call
 * signParams, copy the upper-cased signature under a second key, call toJson, then send.
 * fetchConfig returns its result directly or through fetchConfigAsync's callback. reportEvent
 * passes its parsed fields to the static listener, which must be set with setListener beforehand
 * or they are dropped.
 */
package app.sdk.core.remote.config;

import android.text.TextUtils;

import com.reyun.tracking.utils.AppInfo;

import app.assets.loader.PreferenceStore;
import app.assets.loader.StringCodec;
import app.assets.loader.CryptoUtil;
import app.net.log.Logger;
import app.net.client.HttpResult;
import app.net.client.RequestClient;
import app.net.task.ExecutorManager;
import app.text.codec.AltStringDecoder;
import app.common.text.codec.strings.StringDecoder;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdData {
    /**
     * Shared by every caller in the process; reportEvent reads it on its background thread each
     * time a response arrives.
     */
    public static ConfigListener listener;

    public static void setListener(ConfigListener listener) {
        AdData.listener = listener;
    }

    /**
     * Throws JSONException only when a 200 response has a non-empty body that is not valid JSON;
     * any other status or an empty body returns a Response holding only its defaults.
     */
    public static Response fetchConfig(String l) throws JSONException {
        Response result = new Response();

        String url = AppInfo.serverUrl(StringDecoder.decode(new byte[] { }, 247), StringDecoder.decode(new byte[] {  }, 164));
        HashMap<String, String> params = new HashMap<>();

        String androidId = AppInfo.getAndroidId();
        params.put(AltStringDecoder.decode(new byte[] {  }, 178), androidId);

        String channelId = AppInfo.getChannel();
        params.put(StringDecoder.decode(new byte[] {  }, 85), channelId);

        String appVersion = AppInfo.getAppVersion();
        params.put(AltStringDecoder.decode(new byte[] {  }, 233), appVersion);

        // The millisecond timestamp is part of the signed input, so two calls never share a
        // signature unless they run within the same millisecond.
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put(StringDecoder.decode(new byte[] {  }, 159), timestamp);
        params.put(StringDecoder.decode(new byte[] {  }, 117), l);

        // The stored id is sent under one key; a freshly generated one under another
        String deviceId = PreferenceStore.getString(StringDecoder.decode(new byte[] {  }, 62), "");
        String deviceIdKey;
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppInfo.newDeviceId();
            deviceIdKey = AltStringDecoder.decode(new byte[] {  }, 211);
        } else {
            deviceIdKey = StringDecoder.decode(new byte[] {  }, 199);
        }
        params.put(deviceIdKey, deviceId);

        // Must run after every other parameter is in the map, because only entries present at this
        // point enter the signature.
        signParams(params);
        // signParams stored the signature under this key, so the lookup reads back the value just
        // computed.
        String sign = params.get(AltStringDecoder.decode(new byte[] {  }, 131));
        String upper = sign.toUpperCase();
        params.put(StringDecoder.decode(new byte[] {  }, 186), upper);

        // The map is serialised after the upper-cased copy is added, so both forms of the
        // signature travel in the payload.
        String payload = toJson(params);
        Logger.log(StringDecoder.decode(new byte[] {  }, 114), AltStringDecoder.decode(new byte[] {  }, 72) + payload);

        payload = StringCodec.encode(payload);
        Logger.log(AltStringDecoder.decode(new byte[] {  }, 74), AltStringDecoder.decode(new byte[] {  }, 184) + payload);
        // The encoded payload is concatenated straight onto the base URL, so the request is a GET
        // with no body.
        url = url + payload;
        Logger.logError(AltStringDecoder.decode(new byte[] {  }, 226), StringDecoder.decode(new byte[] {  }, 16) + url);
        RequestClient client = new RequestClient();
        HttpResult httpResult = client.get(url);
        Logger.logError(AltStringDecoder.decode(new byte[] {  }, 68), AltStringDecoder.decode(new byte[] {  }, 163) + httpResult.toString());
        if (httpResult.getStatusCode() == HttpURLConnection.HTTP_OK) {
            String response = httpResult.getResponseBody();
            Logger.logError(StringDecoder.decode(new byte[] {  }, 189), AltStringDecoder.decode(new byte[] {  }, 147) + response);
            if (response.length() > 0) {
                JSONObject jsonObject = new JSONObject(response);
                // Each field keeps its default unless the matching key is present, so a partial
                // response still yields a usable Response.
                if (jsonObject.has(StringDecoder.decode(new byte[] {  }, 75))) result.token = jsonObject.getString(StringDecoder.decode(new byte[] {  }, 180));
                if (jsonObject.has(StringDecoder.decode(new byte[] {  }, 104))) result.url = jsonObject.getString(AltStringDecoder.decode(new byte[] {  }, 61));
                if (jsonObject.has(AltStringDecoder.decode(new byte[] {  }, 46))) result.errorMessage = jsonObject.getString(StringDecoder.decode(new byte[] {  }, 6));
            }
        }

        return result;
    }

    /**
     * The callback runs on the executor's thread, not the caller's, and is still invoked with null
     * when parsing throws JSONException.
     */
    public static void fetchConfigAsync(final String l, final ResponseCallback callback) {
        ExecutorManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                try {
                    response = fetchConfigBlocking(l);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResponse(response);
            }
        });
    }
    
    public static Response fetchConfigBlocking(String l) throws JSONException {
        return fetchConfig(l);
    }

    public static ConfigListener getListener() {
        return AdData.listener;
    }

    /**
     * Returns true on every call; nothing in this class reads it.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * token and url stay null when the server omits them, while errorMessage starts from a fixed
     * default.
     */
    public static class Response {
        public String token;
        public String url;
        public String errorMessage = StringDecoder.decode(new byte[] {  }, 63);
    }

    public interface ResponseCallback {
        void onResponse(Response response);
    }

    public interface ConfigListener {
        /**
         * Called from reportEvent's worker thread, so implementations must hand work to the UI
         * thread themselves if they need it.
         */
        void onConfig(String body, String token, String url);
    }

    public static void reportEvent(String event) {
        // An empty event is ignored; a null event throws NullPointerException here before any
        // thread starts.
        if (!(event.length() > 0)) { return; }

        // A new raw thread is started for each event rather than using the shared executor, so
        // many quick events create many threads.
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = AppInfo.serverUrl(AltStringDecoder.decode(new byte[] { }, 43), StringDecoder.decode(new byte[] { }, 48));
                    HashMap<String, String> params = new HashMap<>();

                    String androidId = AppInfo.getAndroidId();
                    params.put(StringDecoder.decode(new byte[] { }, 214), androidId);

                    String channelId = AppInfo.getChannel();
                    params.put(StringDecoder.decode(new byte[] { }, 1), channelId);

                    String appVersion = AppInfo.getAppVersion();
                    params.put(StringDecoder.decode(new byte[] { }, 141), appVersion);

                    String timestamp = String.valueOf(System.currentTimeMillis());
                    params.put(AltStringDecoder.decode(new byte[] { }, 21), timestamp);
                    params.put(AltStringDecoder.decode(new byte[] { }, 81), event);

                    String deviceId = PreferenceStore.getString(StringDecoder.decode(new byte[] { }, 226), "");
                    // When nothing is stored yet, the freshly generated id is sent under the same
                    // key that is used to read the stored preference.
                    if (!TextUtils.isEmpty(deviceId)) {
                        params.put(StringDecoder.decode(new byte[] {  }, 45), deviceId);
                    } else {
                        params.put(StringDecoder.decode(new byte[] {  }, 226), AppInfo.newDeviceId());
                    }

                    signParams(params);
                    String sign = params.get(AltStringDecoder.decode(new byte[] {  }, 131));
                    String upper = sign.toUpperCase();
                    params.put(AltStringDecoder.decode(new byte[] { }, 22), upper);

                    String payload = toJson(params);
                    Logger.log(StringDecoder.decode(new byte[] { }, 175), StringDecoder.decode(new byte[] { }, 148) + payload);

                    payload = StringCodec.encode(payload);
                    Logger.log(AltStringDecoder.decode(new byte[] { }, 108), AltStringDecoder.decode(new byte[] { }, 245) + payload);
                    url = url + payload;
                    Logger.logError(AltStringDecoder.decode(new byte[] { }, 97), AltStringDecoder.decode(new byte[] { }, 253) + url);
                    RequestClient client = new RequestClient();
                    HttpResult httpResult = client.get(url);
                    Logger.logError(AltStringDecoder.decode(new byte[] { }, 222), AltStringDecoder.decode(new byte[] { }, 112) + httpResult.toString());
                    if (httpResult.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        String response = httpResult.getResponseBody();
                        Logger.logError(AltStringDecoder.decode(new byte[] { }, 82), StringDecoder.decode(new byte[] { }, 121) + response);
                        if (response.length() > 0) {
                            JSONObject jsonObject = new JSONObject(response);

                            // Defaults are set first so the listener always receives three strings
                            // even when the response lacks some fields.
                            String token = StringDecoder.decode(new byte[] { }, 134);
                            String locationUrl = AltStringDecoder.decode(new byte[] { }, 205);
                            String body = AltStringDecoder.decode(new byte[] { }, 217);

                            if (jsonObject.has(StringDecoder.decode(new byte[] {  }, 16))) token = jsonObject.getString(AltStringDecoder.decode(new byte[] { }, 17));

                            if (jsonObject.has(AltStringDecoder.decode(new byte[] {  }, 7))) locationUrl = jsonObject.getString(AltStringDecoder.decode(new byte[] {  }, 61));

                            if (jsonObject.has(AltStringDecoder.decode(new byte[] {  }, 159))) body = jsonObject.getString(StringDecoder.decode(new byte[] { }, 247));
                            
                            // With no listener set, the response is parsed and then discarded.
                            if (getListener() != null) {
                                getListener().onConfig(body, token, locationUrl);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * JSONObject does not keep insertion order, so the key order in the output may differ from the
     * map's.
     */
    public static String toJson(Map<String, ?> params) {
        return new JSONObject(params).toString();
    }

    // Signs the non-empty entries in sorted key order and stores the result in the map
    public static void signParams(HashMap<String, String> params) {
        StringBuffer sbf = new StringBuffer();
        // The TreeMap sorts keys in case-sensitive natural String order, so the signature does not
        // depend on the HashMap's iteration order; for example, keys b, A and a are visited as A,
        // a, b.
        TreeMap<String, String> treeMap = new TreeMap<>(params);
        Iterator<Map.Entry<String, String>> iter = treeMap.entrySet().iterator();
        Map.Entry<String, String> entry;

        while (iter.hasNext()) {
            entry = iter.next();
            // Null or empty values are left out, as is one fixed key; for example, {a=1, b=2,
            // c=""} contributes only the a and b segments, in that order.
            if (entry.getValue() != null && entry.getValue().length() > 0 && !StringDecoder.decode(new byte[] {  }, 184).equals(entry.getKey())) {
                sbf.append(entry.getKey())
                        .append(AltStringDecoder.decode(new byte[] {  }, 76))
                        .append(entry.getValue())
                        .append(StringDecoder.decode(new byte[] {  }, 47));
            }
        }
        // The app secret is appended after a fixed separator, so the result cannot be reproduced
        // from the sent parameters alone.
        sbf.append(AltStringDecoder.decode(new byte[] {  }, 217))
                .append(AppInfo.getAppSecret());

        String signature = CryptoUtil.encrypt(sbf.toString());
        // The signature is written into the caller's map, which is why the callers read it back
        // from params rather than getting a return value.
        params.put(AltStringDecoder.decode(new byte[] {  }, 131), signature);
    }
}
