/*
 * Static helpers for an ad and tracking layer. They turn an AdExtras record into a ConfigParams,
 * build an uppercased digest signature from sorted parameters plus the app secret, and read an
 * opt-out flag from SplashConfig. They also check for the main thread, parse an integer version
 * from an asset file and pick the first non-empty device identifier. The methods share no state
 * and can be called in any order.
 */
package app.dialog;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.reyun.tracking.utils.AppInfo;

import app.assets.loader.CryptoUtil;
import app.net.log.Logger;
import app.config.SplashConfig;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import sdk.model.AdExtras;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DeviceInfoUtil {

    /**
     * Converts an AdExtras into an order (ConfigParams).
     *
     * @param data source data, may be null.
     * @return the order, or null when data is null.
     */
    public static ConfigParams toDeviceInfo(AdExtras data) {
        // A null source yields null rather than an empty ConfigParams.
        if (data == null) {
            return null;
        }
        ConfigParams rs = new ConfigParams();
        String typeStr = data.getType();
        String targetStr = data.getLink();
        String placeStr = data.getExtra();
        rs.setUrl(data.getId());
        // An empty type maps to 0. Non-numeric text makes Integer.valueOf throw
        // NumberFormatException, which is not caught here.
        rs.setLevel(TextUtils.isEmpty(typeStr) ? 0 : Integer.valueOf(typeStr));
        rs.setLimit(TextUtils.isEmpty(targetStr) ? 0 : Integer.valueOf(targetStr));
        rs.setSubtitle(data.getImageUrl());
        // An empty extra gives -1, which keeps "absent" apart from an explicit 0. For example, ""
        // gives -1 and "3" gives 3.
        rs.setCount(TextUtils.isEmpty(placeStr) ? -1 : Integer.valueOf(placeStr));
        rs.setMessage(StringDecoder.decode(new byte[]{}, 152));
        rs.setStatus(0);
        return rs;
    }

    /**
     * build signature string from the sorted, non-empty parameters
     *
     * @param params  for sign parameters.
     * @return signature string.
     */
    public static String buildSignature(HashMap<String, String> params) {
        StringBuffer v = new StringBuffer();
        // Copying into a TreeMap orders the keys naturally, so the result does not depend on
        // HashMap iteration order. For keys "b" and "a", the "a" pair is appended first.
        Map<String, String> sortedParams = new TreeMap<>(params);
        Set<Map.Entry<String, String>> apiParams = sortedParams.entrySet();
        for (Iterator<Map.Entry<String, String>> it = apiParams.iterator();
             it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            // Entries with a null or empty value are dropped entirely, key included.
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                // one key is excluded from the signature
                if (!StringDecoder.decode(new byte[]{}, 23).equals(entry.getKey())) {
                    v.append(entry.getKey())
                            .append(StringDecoder.decode(new byte[]{}, 93))
                            .append(entry.getValue())
                            .append(StringDecoder.decode(new byte[]{}, 67));
                }
            }
        }
        // After all pairs, a decoded separator and the app secret are appended; the whole string
        // is then digested by CryptoUtil and uppercased.
        String sign = v.append(StringDecoder2.decode(new byte[]{}, 119)).append(AppInfo.getAppSecret()).toString();
        return CryptoUtil.digest(sign).toUpperCase();
    }


    public static boolean isTrackingOptedOut() {
        String tag = SplashConfig.getInstance().getExtra(StringDecoder2.decode(new byte[]{}, 132));
        Logger.debug(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 77) + tag);
        // A missing or empty tag counts as opted out and returns true.
        if (TextUtils.isEmpty(tag)) {
            return true;
        }
        // The tag is lowercased before it is compared with the fixed value. Any tag other than
        // that value returns false.
        String tag0 = tag.toLowerCase();
        if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 124), tag0)) {
            return true;
        }
        return false;
    }

    public static boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        // Compares the id of the main looper's thread with the calling thread's id.
        return mainLooper.getThread().getId() == Thread.currentThread().getId();
    }

    public static int readAssetVersion(Context context) {
        // The asset path is two decoded segments joined with the platform file separator.
        String path = StringDecoder.decode(new byte[]{}, 34) + File.separator + StringDecoder.decode(new byte[]{}, 2);
        InputStream is = null;
        String result = null;
        try {
            is = context.getAssets().open(path);
            // The buffer is sized from available() and filled by a single read.
            int len = is.available();
            // allocate buffer.
            byte[] buffer = new byte[len];
            // read data.
            is.read(buffer);

            // convert into string
            result = new String(buffer, StringDecoder2.decode(new byte[]{}, 133));
        } catch (IOException e) {
        } finally {
            // The stream is closed in finally, whether or not the read succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 55) + result);
        // A failed open or read leaves result null, so IOException also ends in version 0.
        if (TextUtils.isEmpty(result)) {
            return 0;
        }
        // A decoded substring is removed and surrounding whitespace trimmed before parsing, so "
        // 12\n" becomes 12. Other non-numeric content throws NumberFormatException.
        Integer version = Integer.valueOf(result.replace(StringDecoder.decode(new byte[]{}, 105), "").trim());
        Logger.debug(StringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 20) + version);
        return version;
    }

    public static String getDeviceIdentifier() {
        // The fallback order is device id, then OAID, then model, then device name, and the first
        // non-empty one is returned.
        String rs = AppInfo.getDeviceId();

        if (!TextUtils.isEmpty(rs)) {
            return rs;
        } else {
            rs = AppInfo.getOaid();

            if (!TextUtils.isEmpty(rs)) {
                return rs;
            } else {
                rs = AppInfo.getModel();

                if (!TextUtils.isEmpty(rs)) {
                    return rs;
                } else {
                    rs = AppInfo.getDevice();

                    if (!TextUtils.isEmpty(rs)) {
                        return rs;
                    } else {
                        // Returns an empty string, not null, when every source is empty.
                        return "";
                    }
                }
            }
        }
    }
}
