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
public final class az {

    static final String SERVER_URL = "app.server.url";

    private az() {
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
    public static String dGQqlEAUp(String path, String query) {
        String base = System.getProperty(SERVER_URL, meta(SERVER_URL));
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "") + query;
    }

    /** The body of the server's answer to a GET of the path and query. */
    public static String YPyWWbJURyZ(String path, String query) {
        return HttpClientManager.getInstance().get(dGQqlEAUp(path, query)).getResponseBody();
    }

    // ---- app ----

    /** App version name. */
    public static String jvOeN() {
        try {
            return orEmpty(context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Channel. */
    public static String kQpVbmFohhPye() {
        return meta("channel");
    }

    /** App key. */
    public static String NRPm() {
        return meta("app_key");
    }

    /** App secret that request signatures end with. */
    public static String XTgCGCctjiLDFW() {
        return meta("app_secret");
    }

    /** Package name. */
    public static String WCgQFJPsoURZMVzKypn() {
        return context().getPackageName();
    }

    /** Tips text of the splash screen. */
    public static String IQRhUEWhQvp() {
        return setting("tips");
    }

    // ---- device ----

    /** Android id. */
    public static String oGoEGKdOOdzVie() {
        return orEmpty(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** Android id, the first choice of a device identifier. */
    public static String FJuEyP() {
        return oGoEGKdOOdzVie();
    }

    /** Advertising id, when one was stored. */
    public static String FKQLmM() {
        return setting("oaid");
    }

    /** Advertising id, else the given default. */
    public static String IemMLK(String defValue) {
        String oaid = FKQLmM();
        return oaid.isEmpty() ? defValue : oaid;
    }

    public static String oRblPo() {
        return Build.MODEL;
    }

    public static String OuWy() {
        return Build.VERSION.RELEASE;
    }

    public static String wUKEEHfFTHbSWvojtDG() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String MOvGYYgRpdcGLpZsAFY() {
        return Build.BRAND;
    }

    public static String itibgNSgFLtAJtp() {
        return Build.MANUFACTURER;
    }

    @SuppressWarnings("deprecation")
    public static String mYsrvx() {
        return Build.SERIAL;
    }

    public static String mquXFisVKiFyRGnxXA() {
        return Build.HARDWARE;
    }

    public static String pdZqHYQLi() {
        return Build.FINGERPRINT;
    }

    public static String FLroAKZj() {
        return Build.DEVICE;
    }

    public static String iIiii111() {
        return orEmpty(System.getProperty("http.agent"));
    }

    /** Latitude, when one was stored. */
    public static String DCvpyRSxKxNIpyew() {
        return setting("latitude");
    }

    /** Longitude, when one was stored. */
    public static String iiIiii() {
        return setting("longitude");
    }

    /** User id, when one was stored. */
    public static String yNIwWjQKWC() {
        return setting("user_id");
    }

    /** Role id, when one was stored. */
    public static String iGmAJJPbz() {
        return setting("role_id");
    }

    /** A new id, such as a session tag. */
    public static String KDHVPoXVwNdGr() {
        return UUID.randomUUID().toString();
    }

    /** A new device id for a request made before one is stored. */
    public static String TSZYYzmipZQ() {
        return UUID.randomUUID().toString();
    }

    public static long IpTltuDYxe() {
        return System.currentTimeMillis();
    }

    // ---- bytes kept as text ----

    public static String iiIII1Ii(byte[] data) {
        return HttpResponse.encode(data);
    }

    public static byte[] I111III1(String text) {
        return HttpResponse.decode(text);
    }

    // ---- settings of the debug panel ----

    public static String pRnrdDldRBiHDvVKO() {
        return setting("name");
    }

    public static void JrsjqVuGL(String value) {
        setSetting("name", value);
    }

    public static String GiJqub() {
        return setting("host");
    }

    public static void ZyMzTicEp(String value) {
        setSetting("host", value);
    }

    public static String iII1Ii1I() {
        return setting("format");
    }

    public static void iIII1III(String value) {
        setSetting("format", value);
    }

    public static String iiIi1Ii1() {
        return setting("switch");
    }

    public static void i11IiII1(String value) {
        setSetting("switch", value);
    }

    public static String iiiiii1() {
        return setting("key");
    }

    public static void i1II111(String value) {
        setSetting("key", value);
    }

    public static String iI1i1i11() {
        return setting("env");
    }

    public static void iI1i1111(String value) {
        setSetting("env", value);
    }

    public static String i11II1i() {
        return setting("type");
    }

    public static void iiIIII1i(String value) {
        setSetting("type", value);
    }

    public static String ii1IiiI() {
        return setting("state");
    }

    public static void ii1i1I1I(String value) {
        setSetting("state", value);
    }

    public static String PQgTozyZENYBdIoD() {
        return setting("token");
    }

    public static void iII11I11(String value) {
        setSetting("token", value);
    }

    public static String tXiimxOIZFluMrLSUdu() {
        return setting("port");
    }

    public static void iI1i1III(String value) {
        setSetting("port", value);
    }

    /** The debug switch: 1 on, 0 off. */
    public static int oCBQsyAAI() {
        return settings().getInt("debug", 0);
    }

    public static void EYhhcrQNJ(int value) {
        settings().putInt("debug", value);
    }
}
