package com.reyun.tracking.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.tencent.mmkv.MMKV;

import java.util.UUID;

import adsdk.facade.core.AdSdkFacade;
import app.assets.loader.DeviceUtils;
import app.assets.loader.HttpResponse;
import app.net.client.HttpClientManager;

/**
 * The app's identity and settings: device and app values, the values the debug panel edits (kept in the "settings"
 * store, with the manifest meta-data of the same name as default), the server's addresses and a clock.
 * Every server address starts with one setting, the game server's base URL: the system property
 * {@value #SERVER_URL}, else the manifest meta-data of that name.
 */
public final class AppInfo {

    static final String SERVER_URL = "app.server.url";

    private AppInfo() {
    }

    private static Context context() {
        return AdSdkFacade.getInstance().getContext();
    }

    private static String meta(String name) {
        return DeviceUtils.getMetaData(context(), name);
    }

    private static MMKV settings() {
        return MMKV.mmkvWithID("settings");
    }

    private static String setting(String name) {
        return settings().getString(name, meta(name));
    }

    private static void setSetting(String name, String value) {
        settings().putString(name, value);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    // ---- server ----

    /** The server's base URL and a path, joined by one "/", followed by a query. */
    public static String serverUrl(String path, String query) {
        String base = System.getProperty(SERVER_URL, meta(SERVER_URL));
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "") + query;
    }

    /** The body of the server's answer to a GET of the path and query. */
    public static String getFromServer(String path, String query) {
        return HttpClientManager.getInstance().get(serverUrl(path, query)).getResponseBody();
    }

    // ---- app ----

    /** App version name. */
    public static String getAppVersion() {
        try {
            return orEmpty(context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Channel. */
    public static String getChannel() {
        return meta("channel");
    }

    /** App key. */
    public static String getAppKey() {
        return meta("app_key");
    }

    /** App secret that request signatures end with. */
    public static String getAppSecret() {
        return meta("app_secret");
    }

    /** Package name. */
    public static String getPackageName() {
        return context().getPackageName();
    }

    /** Tips text of the splash screen. */
    public static String getTips() {
        return setting("tips");
    }

    // ---- device ----

    /** Android id. */
    public static String getAndroidId() {
        return orEmpty(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** Android id, the first choice of a device identifier. */
    public static String getDeviceId() {
        return getAndroidId();
    }

    /** Advertising id, when one was stored. */
    public static String getOaid() {
        return setting("oaid");
    }

    /** Advertising id, else the given default. */
    public static String getOaid(String defValue) {
        String oaid = getOaid();
        return oaid.isEmpty() ? defValue : oaid;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkInt() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @SuppressWarnings("deprecation")
    public static String getSerial() {
        return Build.SERIAL;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getUserAgent() {
        return orEmpty(System.getProperty("http.agent"));
    }

    /** Latitude, when one was stored. */
    public static String getLatitude() {
        return setting("latitude");
    }

    /** Longitude, when one was stored. */
    public static String getLongitude() {
        return setting("longitude");
    }

    /** User id, when one was stored. */
    public static String getUserId() {
        return setting("user_id");
    }

    /** Role id, when one was stored. */
    public static String getRoleId() {
        return setting("role_id");
    }

    /** A new id, such as a session tag. */
    public static String newId() {
        return UUID.randomUUID().toString();
    }

    /** A new device id for a request made before one is stored. */
    public static String newDeviceId() {
        return UUID.randomUUID().toString();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    // ---- bytes kept as text ----

    public static String bytesToText(byte[] data) {
        return HttpResponse.encode(data);
    }

    public static byte[] textToBytes(String text) {
        return HttpResponse.decode(text);
    }

    // ---- settings of the debug panel ----

    public static String getName() {
        return setting("name");
    }

    public static void setName(String value) {
        setSetting("name", value);
    }

    public static String getHost() {
        return setting("host");
    }

    public static void setHost(String value) {
        setSetting("host", value);
    }

    public static String getFormat() {
        return setting("format");
    }

    public static void setFormat(String value) {
        setSetting("format", value);
    }

    public static String getSwitch() {
        return setting("switch");
    }

    public static void setSwitch(String value) {
        setSetting("switch", value);
    }

    public static String getKey() {
        return setting("key");
    }

    public static void setKey(String value) {
        setSetting("key", value);
    }

    public static String getEnv() {
        return setting("env");
    }

    public static void setEnv(String value) {
        setSetting("env", value);
    }

    public static String getType() {
        return setting("type");
    }

    public static void setType(String value) {
        setSetting("type", value);
    }

    public static String getState() {
        return setting("state");
    }

    public static void setState(String value) {
        setSetting("state", value);
    }

    public static String getToken() {
        return setting("token");
    }

    public static void setToken(String value) {
        setSetting("token", value);
    }

    public static String getPort() {
        return setting("port");
    }

    public static void setPort(String value) {
        setSetting("port", value);
    }

    /** The debug switch: 1 on, 0 off. */
    public static int getDebug() {
        return settings().getInt("debug", 0);
    }

    public static void setDebug(int value) {
        settings().putInt("debug", value);
    }
}
