/*
 * Holds values taken from a remote JSON payload (three links, an interval, a mode, a level and
 * extra data) and turns them into URLs shown through DialogManager. obtain() returns the shared
 * instance and, the first time, parses a payload read from PreferenceStore through handleResponse.
 * requestConfig fetches a fresh payload over the network, and parseConfig stores and parses it
 * before the caller's Callback receives the interval. The open methods join a link with a launch
 * flag, the app key and the app version, and SplashConfig values take precedence over the parsed
 * links. The loaded and requested flags decide whether a stored read or a network request still
 * happens.
 */
package app.remote.config;

import android.app.Activity;
import android.text.TextUtils;

import com.reyun.tracking.utils.AppInfo;

import app.singleton.Singleton;
import app.net.log.Logger;
import app.assets.loader.PreferenceStore;
import app.config.SplashConfig;
import app.sdk.core.feature.dialog.DialogManager;
import adsdk.facade.core.StatReporter;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding values parsed from a remote JSON payload.
 *
 * Received payloads are persisted through {@link PreferenceStore}; on first access
 * a payload is read from it and parsed.
 */
public class RemoteConfig extends Singleton {

    /**
     * A value of -1 means no payload has supplied an interval yet. requestConfig uses this to
     * decide whether to answer its callback at once, and whether a response is the first one.
     */
    public int intervalSeconds = -1;
    public String linkPrefix = "";
    public String defaultLink = StringDecoder2.decode(new byte[]{}, 62);
    public String fallbackLink = StringDecoder2.decode(new byte[]{}, 14);
    /**
     * A value of -1 means not yet computed, and getMode fills it lazily. handleResponse resets it
     * to 0 on each payload it parses.
     */
    public int mode = -1;
    public String extraData = "";
    /**
     * Only parseConfig sets loaded, and only for a non-empty network response. ensureCachedLoaded
     * sets requested on its first pass.
     */
    public boolean loaded = false;
    public boolean requested = false;
    public int level = 1;

    public static RemoteConfig obtain() {
        RemoteConfig instance = (RemoteConfig) Singleton.getInstance(RemoteConfig.class);
        // This runs on every obtain() call, but ensureCachedLoaded returns early after its first
        // pass.
        instance.ensureCachedLoaded();
        return instance;
    }

    public final void ensureCachedLoaded() {
        // Either flag skips the stored read, so the read happens at most once per instance and
        // never after a network payload.
        if (loaded || requested) {
            return;
        }
        requested = true;
        String cached = PreferenceStore.getString(StringDecoder2.decode(new byte[]{}, 107), "");
        // An empty stored value makes handleResponse return early, so the field defaults stay.
        handleResponse(cached);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getMode() {
        if (mode == -1) {
            // When the SplashConfig extra is non-empty, its text is parsed as an int; otherwise
            // the mode is 2. Non-numeric text throws NumberFormatException to the caller.
            mode = !TextUtils.isEmpty(SplashConfig.getInstance().getExtra(StringDecoder.decode(new byte[]{}, 168)))
                    ? Integer.parseInt(SplashConfig.getInstance().getExtra(StringDecoder.decode(new byte[]{}, 88)))
                    : 2;
        }
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public void openDefaultLinkWithParam(Activity host, int launchFlag) {
        // The URL puts launchFlag in two places, together with the app key and version, after the
        // alternate link.
        String url = resolveAltLink()
                + StringDecoder2.decode(new byte[]{}, 100)
                + launchFlag
                + StringDecoder.decode(new byte[]{}, 251)
                + AppInfo.getAppKey()
                + StringDecoder.decode(new byte[]{}, 253)
                + launchFlag
                + StringDecoder2.decode(new byte[]{}, 180)
                + AppInfo.getAppVersion();
        DialogManager.getInstance().showDialog(host, url, StringDecoder2.decode(new byte[]{}, 123), "");
    }

    /**
     * Persists the raw JSON in {@link PreferenceStore} and parses it.
     */
    public final void parseConfig(String jsonStr) {
        // A null or empty response is ignored and loaded stays false, so a later requestConfig
        // fetches again.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // loaded is set before parsing, so even a malformed payload stops further network
        // requests.
        loaded = true;
        PreferenceStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 51), jsonStr);
        handleResponse(jsonStr);
    }

    public final void handleResponse(String json) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 252) + json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            // Each field changes only when its key is present. If an exception occurs partway
            // through, the fields already assigned keep their new values and the later ones keep
            // their old values.
            JSONObject root = new JSONObject(json);
            if (root.has(StringDecoder2.decode(new byte[]{}, 99))) {
                defaultLink = root.getString(StringDecoder2.decode(new byte[]{}, 112));
            }
            if (root.has(StringDecoder.decode(new byte[]{}, 112))) {
                fallbackLink = root.getString(StringDecoder.decode(new byte[]{}, 137));
            }
            if (root.has(StringDecoder2.decode(new byte[]{}, 248))) {
                // The interval arrives as a string. Non-numeric text throws NumberFormatException,
                // which is caught, and linkPrefix, level, mode and extraData are then left
                // unchanged.
                intervalSeconds = Integer.parseInt(root.getString(StringDecoder2.decode(new byte[]{}, 233)));
            }
            if (root.has(StringDecoder2.decode(new byte[]{}, 128))) {
                linkPrefix = root.getString(StringDecoder.decode(new byte[]{}, 39));
            }
            if (root.has(StringDecoder.decode(new byte[]{}, 158))) {
                level = root.getInt(StringDecoder.decode(new byte[]{}, 145));
            }
            if (root.has(StringDecoder.decode(new byte[]{}, 250))) {
                // read only; the value is not used
                root.getInt(StringDecoder.decode(new byte[]{}, 45));
            }
            // Unlike the other fields, mode and extraData are cleared on every parse, so a payload
            // without their keys resets them.
            mode = 0;
            extraData = "";
            if (root.has(StringDecoder2.decode(new byte[]{}, 244))) {
                mode = root.getInt(StringDecoder2.decode(new byte[]{}, 247));
            }
            if (root.has(StringDecoder2.decode(new byte[]{}, 149))) {
                extraData = root.getString(StringDecoder2.decode(new byte[]{}, 134));
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /** Returns the override from {@link SplashConfig} if set, otherwise the default link. */
    public String resolveDefaultLink() {
        if (!TextUtils.isEmpty(SplashConfig.getInstance().getNoticeBody())) {
            return SplashConfig.getInstance().getNoticeBody();
        }
        return defaultLink;
    }

    public String getExtraData() {
        return extraData;
    }

    public void requestConfig(final Callback callback) {
        // A known interval is delivered immediately, before any request, and a loaded instance
        // sends no request at all.
        if (intervalSeconds != -1 && callback != null) {
            callback.onResult(intervalSeconds);
        }
        if (loaded) {
            return;
        }
        String timestamp = AppInfo.serverUrl(
                StringDecoder.decode(new byte[]{}, 159),
                StringDecoder2.decode(new byte[]{}, 219));
        // segment of the base string between the two markers, appended at the end of the query
        String runtimeConfig = timestamp.substring(timestamp.indexOf(StringDecoder.decode(new byte[]{}, 2)) + 2, timestamp.indexOf(StringDecoder2.decode(new byte[]{}, 65)) - 1);
        // The query adds the Android ID, app version, channel and SplashConfig nav bar height to
        // the server URL.
        String fullQuery = timestamp
                + StringDecoder.decode(new byte[]{}, 2) + AppInfo.getAndroidId()
                + StringDecoder2.decode(new byte[]{}, 192) + AppInfo.getAppVersion()
                + StringDecoder2.decode(new byte[]{}, 229) + AppInfo.getChannel()
                + StringDecoder2.decode(new byte[]{}, 83) + SplashConfig.getInstance().getNavBarHeight();
        StatReporter.fetchRemoteConfig(fullQuery + StringDecoder.decode(new byte[]{}, 130) + runtimeConfig, new StatReporter.ResultCallback() {
            @Override
            public void onResult(String response) {
                // This is captured before parseConfig changes the interval. For example, if the
                // stored payload already set 30, the callback fired at the start and is not called
                // again. If the interval was -1, the callback fires after parsing, still with -1
                // if the response lacks the key.
                boolean firstResponse = intervalSeconds == -1;
                parseConfig(response);
                if (callback != null && firstResponse) {
                    callback.onResult(intervalSeconds);
                }
            }
        });
    }

    public String resolveAltLink() {
        // A non-empty SplashConfig tagline replaces the built-in alternate link.
        if (!TextUtils.isEmpty(SplashConfig.getInstance().getTagline())) {
            return SplashConfig.getInstance().getTagline();
        }
        return StringDecoder2.decode(new byte[]{}, 208);
    }

    public void openDefaultLink(Activity host, int launchFlag) {
        // This URL has the same layout as openDefaultLinkWithParam but starts from
        // resolveDefaultLink.
        String url = resolveDefaultLink()
                + StringDecoder.decode(new byte[]{}, 59)
                + launchFlag
                + StringDecoder2.decode(new byte[]{}, 144)
                + AppInfo.getAppKey()
                + StringDecoder.decode(new byte[]{}, 88)
                + launchFlag
                + StringDecoder2.decode(new byte[]{}, 21)
                + AppInfo.getAppVersion();
        DialogManager.getInstance().showDialog(host, url, StringDecoder2.decode(new byte[]{}, 82), "");
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    public String getLinkPrefix() {
        return linkPrefix;
    }

    public String resolveFallbackLink() {
        if (!TextUtils.isEmpty(SplashConfig.getInstance().getButtonText())) {
            return SplashConfig.getInstance().getButtonText();
        }
        return fallbackLink;
    }

    public void openFallbackLink(Activity host, int launchFlag) {
        // Unlike the other two open methods, this URL carries launchFlag only once.
        String url = resolveFallbackLink()
                + StringDecoder2.decode(new byte[]{}, 143)
                + launchFlag
                + StringDecoder.decode(new byte[]{}, 14)
                + AppInfo.getAppKey()
                + StringDecoder.decode(new byte[]{}, 84)
                + AppInfo.getAppVersion();
        DialogManager.getInstance().showDialog(host, url, StringDecoder2.decode(new byte[]{}, 0), "");
    }

    /**
     * The callback receives intervalSeconds, which is -1 when no payload supplied one.
     */
    public interface Callback {
        void onResult(int result);
    }
}
