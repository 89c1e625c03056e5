/*
 * Wraps the default MMKV instance in static typed getters and putters, fetching the instance on
 * each call; every getter returns its default when the key is absent.
 */
package app.assets.loader;

import com.tencent.mmkv.MMKV;

/**
 * The app's key-value store: static getters and putters over the default MMKV, which the app's start opens
 * (adsdk.facade.core.AdSdkFacade).
 */
public final class PreferenceStore {

    private PreferenceStore() {
    }

    /**
     * MMKV.defaultMMKV needs MMKV to be initialized first, so any of these calls made earlier
     * fails.
     */
    public static MMKV getMMKV() {
        return MMKV.defaultMMKV();
    }

    /**
     * EventReporter keeps its JSON maps under keys here, so they share this store with the other
     * values.
     */
    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }
}
