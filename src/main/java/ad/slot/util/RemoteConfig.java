/*
 * Keeps a static set of domain strings as the keys of a map. load first seeds the set from a
 * string cached in PreferenceStore, then starts a network fetch. When the fetch succeeds, it reads
 * one field of the JSON response, decrypts it with appKey, caches the result and merges it into
 * the set. Entries are only added, never removed. parseJsonMap is a separate helper that turns a
 * flat JSON object into a map.
 */
package ad.slot.util;

import android.text.TextUtils;

import com.reyun.tracking.utils.AppInfo;

import app.net.client.HttpClientManager;
import app.net.client.HttpResult;
import app.net.client.RequestClient;
import app.assets.loader.AesUtils;
import app.assets.loader.ConfigLoader;
import app.net.log.Logger;
import app.assets.loader.PreferenceStore;
import adsdk.facade.core.AdSdkFacade;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {

    /**
     * Used as a set: each key is a domain and each value is an empty string.
     */
    public static HashMap<String, String> domains = new HashMap<String, String>();

    public static void addDomains(String value){
        parseDomains(value);
    }

    public static void load() {
        String cacheKey = app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 118);
        // The cached string is applied before the network request, so earlier domains are
        // available even if the fetch fails; a parse error on the cache is swallowed.
        String cacheDomains = PreferenceStore.getString(cacheKey, "");
        if (!TextUtils.isEmpty(cacheDomains)) {
            try {
                parseDomains(cacheDomains);
            } catch (Exception e) {
                // ignore a broken cached config
            }
        }
        String url = AppInfo.getAppVersion() + app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 56);
        fetch(url);
    }

    /**
     * Each piece from split becomes a key without clearing earlier entries, so repeated pieces
     * collapse; for example, three pieces of which two are equal yield two keys. Null or empty
     * input changes nothing.
     */
    public static void parseDomains(String raw){
        if (!TextUtils.isEmpty(raw)) {
            // String.split treats its argument as a regular expression and drops trailing empty
            // pieces.
            String[] array = raw.split(app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 180));
            if (array != null && array.length > 0) {
                for (String key : array) {
                    domains.put(key, "");
                }
            }
        }
    }

    public static void fetch(String url) {
        // The result of ConfigLoader.init becomes the base of the request URL.
        final String oldDomains = ConfigLoader.init(
                AdSdkFacade.getManager().getContext(),
                false,
                app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 140),
                app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 133));
        // The query part is built from the Android ID, the app version and the channel, joined by
        // decoded separators.
        String appName = app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 130) + AppInfo.getAndroidId()
                + app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 245)
                + AppInfo.getAppVersion()
                + app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 179)
                + AppInfo.getChannel()
                + app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 109);
        // the request address is built from the loaded config, not from the argument
        url = oldDomains + app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 170) + appName;
        // The request is asynchronous, so domains and the cache change only after fetch has
        // returned.
        HttpClientManager.getInstance().getAsync(url, null, new RequestClient.ResponseCallback() {
            @Override
            public void onResponse(HttpResult httpResult) {
                // A null body does nothing; any JSON or decryption failure is caught and printed,
                // leaving the cache and the set unchanged.
                if (httpResult.getResponseBody() != null) {
                    try {
                        String responseBody = httpResult.getResponseBody();
                        JSONObject object = new JSONObject(responseBody);
                        // optString returns an empty string when the field is missing instead of
                        // throwing.
                        String encodedStr = object.optString(app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 229));
                        Logger.info(app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 5),
                                app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 232) + encodedStr);
                        // appKey must be set before the response arrives, because it is read only
                        // at this point.
                        String decryptedDomains = AesUtils.decryptFromBase64(encodedStr, getAppKey());
                        // The decrypted string is cached before it is merged, so a later load can
                        // start from it.
                        PreferenceStore.putString(app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 54), decryptedDomains);
                        Logger.info(app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 79),
                                app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 40) + decryptedDomains);
                        addDomains(decryptedDomains);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "");
    }

    /**
     * Copies each top-level name with its getString value; a JSONException keeps the entries
     * already copied, and null or empty input gives an empty map.
     */
    public static HashMap<String, String> parseJsonMap(String jsonString) {
        HashMap<String, String> valueMap = new HashMap<String, String>();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray names = jsonObject.names();
                // names() is null for an empty object
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        valueMap.put(names.getString(j), jsonObject.getString(names.getString(j)));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valueMap;
    }

    public static String appKey = "";

    public static String getAppKey() {
        return appKey;
    }

}
