package sdk.bridge;

import androidx.lifecycle.LifecycleObserver;

/**
 * The facade the game's activity calls: it hands each call to the part of the app that does the job and posts the
 * results to the activity on EventBus (sdk.core.bridge.GameEvent, AdEvent).
 */
public class SdkFacade implements LifecycleObserver {

    private static final SdkFacade INSTANCE = new SdkFacade();

    public static SdkFacade getInstance() {
        return INSTANCE;
    }

    /** A result the facade hands back to the game: success and its content. */
    public interface ResultCallback {
        void onResult(boolean result, String content);
    }

    /** Called when the app exits. */
    public interface ExitCallback {
        void onExit();
    }

    private android.app.Activity activity;
    private ExitCallback exitCallback;
    private volatile boolean keyEnable = true;
    private final java.util.HashMap<String, String> deeplinkParams = new java.util.HashMap<>();
    private String accountId = "";
    private String gameName = "";
    private String sceneName = "";

    /** The game's activity, set when it starts. */
    public void initContext(android.app.Activity activity) {
        this.activity = activity;
    }

    /** The game's exit: the pay service's exit (the back key, openExitGame) ends in it. */
    public void setExitCallBack(final ExitCallback callback) {
        exitCallback = callback;
        app.dialog.OrderPayService.getInstance().setOpenExitGameCallback(() -> callback.onExit());
    }

    /** Whether keys work while the game is on screen. */
    public boolean isKey() {
        return true;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    /** Keys work, or not, after the delay. */
    public void setKeyEnable(final boolean enable, long delay) {
        if (delay <= 0) {
            keyEnable = enable;
            return;
        }
        app.assets.loader.MainThread.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                keyEnable = enable;
            }
        }, delay);
    }

    /** Whether the class of a module is in the app. */
    public boolean isExistModule(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The parameters of the deep link the game was started with. */
    public void setDeeplinkParams(java.util.HashMap<String, String> params) {
        deeplinkParams.putAll(params);
    }

    public String getLaunchOption() {
        return new org.json.JSONObject(deeplinkParams).toString();
    }

    public int openDeepLink(String url) {
        try {
            return start(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))) ? 0 : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public String getAppKey() {
        return com.reyun.tracking.utils.AppInfo.getAppKey();
    }

    public String getPrjid() {
        return meta("prjid");
    }

    public String getAppid() {
        return meta("appid");
    }

    public String getDnid() {
        return app.loader.bridge.DeviceIdProvider.getInstance().getDeviceId();
    }

    public String getUuid() {
        return app.loader.bridge.DeviceIdProvider.getInstance().getDeviceId();
    }

    public String getLsn() {
        return meta("lsn");
    }

    public String getVerName() {
        return com.reyun.tracking.utils.AppInfo.getAppVersion();
    }

    public String getChannel() {
        return com.reyun.tracking.utils.AppInfo.getChannel();
    }

    public String getPkgName() {
        return com.reyun.tracking.utils.AppInfo.getPackageName();
    }

    public String getAppName() {
        return String.valueOf(appContext().getApplicationInfo().loadLabel(appContext().getPackageManager()));
    }

    public String getAndroidId() {
        return com.reyun.tracking.utils.AppInfo.getAndroidId();
    }

    public String getOaid() {
        return com.reyun.tracking.utils.AppInfo.getOaid();
    }

    /** Not readable by apps on this Android: empty, as the system gives it. */
    public String getImei() {
        return "";
    }

    public String getImsi() {
        return "";
    }

    /** The MD5 of the app's signing certificate, in lower-case hex; "" when the app has none. */
    @SuppressWarnings("deprecation")
    public String getSignature() {
        try {
            android.content.pm.Signature[] signatures = appContext().getPackageManager().getPackageInfo(
                    appContext().getPackageName(), android.content.pm.PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? "" : app.assets.loader.CryptoUtil.digest(signatures[0].toByteArray());
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getBuyUserId() {
        return accountId;
    }

    public String getBuyChannel() {
        return getChannel();
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
        analytics().setAccountId(accountId);
    }

    public String getIp() {
        try {
            for (java.net.NetworkInterface ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            app.net.log.Logger.e("SdkFacade", "getIp: " + e);
        }
        return "";
    }

    public String getCity() {
        return app.assets.loader.IpCityUtils.getInstance().getCity();
    }

    public String getNativeData(String assetsName) {
        return getAssetsFileData(assetsName);
    }

    public String getAssetsFileData(String assetsName) {
        return app.assets.loader.EncryptedAssetLoader.readContent(appContext(), assetsName);
    }

    public String nativeGetConfigString() {
        return getAssetsFileData(app.ads.manager.ConfigStore.FILE);
    }

    @SuppressWarnings("deprecation")
    public String getWifiSSID() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) appContext().getSystemService(android.content.Context.WIFI_SERVICE);
        return wifi == null || wifi.getConnectionInfo() == null ? "" : wifi.getConnectionInfo().getSSID();
    }

    public int getCurBatteryLev() {
        android.os.BatteryManager battery = (android.os.BatteryManager) appContext().getSystemService(android.content.Context.BATTERY_SERVICE);
        return battery == null ? 0 : battery.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** 0 no network, 1 wifi, 2 mobile, 3 another network. */
    @SuppressWarnings("deprecation")
    public int getNetState() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) appContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? 1
                : info.getType() == android.net.ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public long getElapsedRealtime() {
        return android.os.SystemClock.elapsedRealtime();
    }

    public int getMusicVolume() {
        android.media.AudioManager audio = (android.media.AudioManager) appContext().getSystemService(android.content.Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
    }

    /** 1 on HarmonyOS, which names its platform version in a system property, else 0. */
    public int getIsHarmonyOs() {
        try {
            Object version = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, "hw_sc.build.platform.version");
            return version == null || version.toString().isEmpty() ? 0 : 1;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    public int getMarketType() {
        return app.dialog.OrderPayService.getInstance().getMarketType();
    }

    public String getOpenGLVersion() {
        android.app.ActivityManager am = (android.app.ActivityManager) appContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        return am == null ? "" : am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public boolean grantedPermission(String permission) {
        return appContext().checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public String getConfigValue(String key) {
        return app.ads.manager.ConfigStore.getInstance().getValue(key);
    }

    public String getConfigVigameValue(String key) {
        return getConfigValue(key);
    }

    public String getCustomSwitch(String key) {
        return getConfigValue(key);
    }

    public boolean getAuditSwitch() {
        return "1".equals(getConfigValue("audit"));
    }

    public String getRedPacketSwitch() {
        return getConfigValue("redpacket");
    }

    public String getTasksActvitys() {
        return getConfigValue("tasks");
    }

    public int getVideoLimitOpenNum() {
        try {
            return Integer.parseInt(getConfigValue("video_limit"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Asks the server for the game's parameters of the id; its answer reaches the game with the id (event 4). */
    public void initGameConfig(final int appId) {
        request("initGameConfig", -1, (status, body) -> org.greenrobot.eventbus.EventBus.getDefault()
                .post(new sdk.core.bridge.GameEvent(4, body, appId)), appId);
    }

    public void setGameName(String name) {
        gameName = name;
    }

    public void setSceneName(String name) {
        sceneName = name;
    }

    public void setDomainType(int type) {
        app.net.log.Logger.i("SdkFacade", "setDomainType " + type);
    }

    private String gameSystemUrl;

    /** The game system's server: the gameSystem calls go there from now on, the others stay on the app's server. */
    public void setGameSystemUrl(String url) {
        gameSystemUrl = url;
    }

    public void setLogFlag(boolean isLog) {
        app.net.log.Logger.getInstance().setEnabled(isLog);
    }

    public void gameHolidays() {
        app.net.log.Logger.i("SdkFacade", "gameHolidays " + gameName + " " + sceneName);
    }

    public boolean isSupportExit() {
        return exitCallback != null;
    }

    public boolean isMoreGameBtn() {
        return app.dialog.OrderPayService.getInstance().isMoreGame();
    }

    public void openMoreGame() {
        app.dialog.OrderPayService.getInstance().openMoreGame();
    }

    public void openQuestionH5(String url) {
        openInnerUrl(url);
    }

    /** The questionnaire page, over the game's activity: its answer reaches onActivityResult. */
    public void openQuestionnaire(String url) {
        openWeb(url, null, QUESTIONNAIRE);
    }

    /** A page's answer to the game's activity: the questionnaire's goes to the game (event 27), true when the page
     * answered with its reward (result 2), false when it was closed without. */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == QUESTIONNAIRE) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new sdk.core.bridge.GameEvent(27, resultCode == 2));
        }
    }

    public void openSurveyH5(String url) {
        openInnerUrl(url);
    }

    /** The points page: its path on the app's server is the setting "integral". */
    public void openIntegralActivity() {
        openInnerUrl(pageUrl("integral", ""));
    }

    /** The points page of the event: the event id follows the page's path. */
    public void openNewIntegralActivity(String eventId) {
        openInnerUrl(pageUrl("integral", eventId));
    }

    public void openNewIntegralActivityV3(String eventId) {
        openNewIntegralActivity(eventId);
    }

    /** The rank page: its path on the app's server is the setting "rank". */
    public void openRank() {
        openInnerUrl(pageUrl("rank", ""));
    }

    /** A page's address: its setting is the page's path on the app's server, followed by the query. */
    private String pageUrl(String key, String query) {
        return com.reyun.tracking.utils.AppInfo.serverUrl(getConfigValue(key), query);
    }

    private static String meta(String name) {
        return app.assets.loader.DeviceUtils.getMetaData(appContext(), name);
    }

    // The statistics go to the analytics adapter (com.q.smy.AnalyticsManager) and, where it has the call, to the
    // tracking modules (app.events.TrackingManager).
    private static analytics.AnalyticsBase analytics() {
        return com.q.smy.AnalyticsManager.getInstance().getAdapter();
    }

    private static app.events.TrackingManager tracking() {
        return app.events.TrackingManager.getInstance();
    }

    private static android.content.Context analyticsContext() {
        return adsdk.facade.core.AdSdkFacade.getInstance().getContext();
    }

    // The calls that no part of the app reports are only logged.
    private static void notReported(String call, Object... args) {
        app.net.log.Logger.i("SdkFacade", call + java.util.Arrays.toString(args) + ": not reported");
    }

    public void TJPay(double virtualCoin, double realMoney, int currencyType) {
        analytics().pay(virtualCoin, realMoney, currencyType);
        tracking().pay(virtualCoin, realMoney, currencyType);
    }

    public void TJPayAndBuy(double virtualCoin, String productName, int pnum, double productP, int currencyType) {
        analytics().pay(virtualCoin, productName, pnum, productP, currencyType);
        tracking().pay(virtualCoin, productName, pnum, productP, currencyType);
    }

    public void bonus(double cashAmount, int ratio) {
        analytics().bonus(cashAmount, ratio);
    }

    public void bonus(String item, int num, double price, int trigger) {
        analytics().bonus(item, num, price, trigger);
    }

    public void buy(String productName, int pnum, double productP) {
        analytics().buy(productName, pnum, productP);
    }

    public void use(String productName, int pnum, double used) {
        analytics().use(productName, pnum, used);
    }

    public void profileSignIn(String provider, String accountId) {
        analytics().profileSignIn(provider, accountId);
    }

    public void profileSignOff() {
        analytics().profileSignOff();
    }

    public void TJCustomEvent(String eventId) {
        TJCustomEvent(eventId, new java.util.HashMap<String, String>());
    }

    public void TJCustomEvent(String eventId, java.util.HashMap<String, String> params) {
        com.q.smy.AnalyticsManager.getInstance().event(analyticsContext(), eventId, params);
        tracking().event(eventId, params);
    }

    public void TJCustomEvent(String eventId, String value) {
        analytics().event(analyticsContext(), eventId, value);
        tracking().event(eventId, value);
    }

    public void TJEventValue(String eventId, java.util.HashMap<String, String> params, int value) {
        analytics().eventValue(analyticsContext(), eventId, params, value);
        tracking().event(eventId, params);
    }

    public void startLevel(String level) {
        analytics().startLevel(level);
    }

    public void finishLevel(String level, String score) {
        analytics().finishLevel(level, score);
    }

    public void failLevel(String level, String score) {
        analytics().failLevel(level, score);
    }

    public void onPageStart(String pageName) {
        analytics().onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        analytics().onPageEnd(pageName);
    }

    public void setTjParameter(String parameter) {
        analytics().trackCustomParameter(parameter);
    }

    public void kafkaReport(int level, String data) {
        com.valmerio.NativeReporter.report(level, data);
    }

    public void TJChargeResult(String chargeId) {
        request("TJChargeResult", -1, null, chargeId);
    }

    public void reportPayResult(String chargeId, int payType, int price, int currencyType) {
        request("reportPayResult", -1, null, chargeId, payType, price, currencyType);
    }

    public void exposure(String key, String module) {
        request("exposure", -1, null, key, module);
    }

    public void setTrackArtifact(String artifact) {
        request("setTrackArtifact", -1, null, artifact);
    }

    public void reportBalance(int balance, int currencyType) {
        request("reportBalance", -1, null, balance, currencyType);
    }

    public void reportAbTestAction(String eventId) {
        request("reportAbTestAction", -1, null, eventId);
    }

    public void setALiYunUpData(String data) {
        notReported("setALiYunUpData", data);
    }

    public void xyxAdClickExposure(boolean isHasApp, String appId) {
        request("xyxAdClickExposure", -1, null, isHasApp, appId);
    }

    public void reportUserGameInfo(String openId, String oaid, int payLv, String regTime, String lastLoginTime,
                                   String userLvTime, int vipLevel, int sslLever, String exStr) {
        request("reportUserGameInfo", -1, null, openId, oaid, payLv, regTime, lastLoginTime, userLvTime, vipLevel,
                sslLever, exStr);
    }

    /** The game's user data goes to the server; the answer reaches the game as event 23. */
    public void reportUserData(String info) {
        request("reportUserData", 23, null, info);
    }

    public void getReportUserData() {
        request("getReportUserData", 23, null);
    }

    private int hideAdFlag;

    /** The registered ad of the game's ad position, or null. */
    private static app.sdk.ads.manager.AdInfo findAd(String sourceId) {
        for (app.sdk.ads.manager.AdInfo info : app.sdk.ads.manager.AdManager.getInstance().adInfos.values()) {
            if (info.getPosition().equals(sourceId)) {
                return info;
            }
        }
        return null;
    }

    /** Shows the position's ad; its click and result reach the game as AdEvents. */
    public void openAd(String sourceId) {
        app.sdk.ads.manager.AdInfo info = findAd(sourceId);
        if (info != null) {
            app.sdk.ads.manager.AdManager.getInstance().showAdInternal(info, null);
        }
    }

    public void openAd(String sourceId, int x, int y, int width, int height) {
        openAd(sourceId);
    }

    /** Closes the position's ad: the one openAd showed, through its plug-in, and the native ad a native call shows. */
    public void closeAd(String sourceId) {
        app.sdk.ads.manager.AdInfo info = findAd(sourceId);
        if (info != null) {
            app.sdk.ads.manager.AdManager.getInstance().closeAdInternal(info);
            closeNativeAd(sourceId);
        }
    }

    /** Whether the position's ad has loaded. */
    public boolean isAdReady(String sourceId) {
        app.sdk.ads.manager.AdInfo info = findAd(sourceId);
        return info != null && info.getStatus() == app.sdk.ads.manager.AdInfo.STATUS_READY;
    }

    /** Whether an ad of the type has loaded. */
    public boolean isAdTypeExist(String adType) {
        for (app.sdk.ads.manager.AdInfo info : app.sdk.ads.manager.AdManager.getInstance().adInfos.values()) {
            if (info.getType().equals(adType) && info.getStatus() == app.sdk.ads.manager.AdInfo.STATUS_READY) {
                return true;
            }
        }
        return false;
    }

    /** A setting of the position's ad, or "". */
    public String getAdPositionParam(String sourceId, String key) {
        app.sdk.ads.manager.AdInfo info = findAd(sourceId);
        String value = info != null ? info.getString(key) : null;
        return value != null ? value : "";
    }

    /** Whether the ad may open at the level: the ad's rule on levels is in its settings, so an ad that is there. */
    public boolean isAdBeOpenInLevel(String adId, int level) {
        return findAd(adId) != null;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }

    /** Reads the ad settings again. */
    public void updateADCfg() {
        app.sdk.ads.manager.AdManager.getInstance().loadConfigFile();
    }

    // Native ads: the ad registered for a game position, loaded by the native ad controller and
    // shown in its overlay view over the top activity; closed by the position again

    private final app.ad.interstitial.NativeAdController nativeAdController = new app.ad.interstitial.NativeAdController();
    private final java.util.HashMap<String, app.ad.view.BaseOverlayView> nativeViews = new java.util.HashMap<>();
    private String nodeInfo = "";

    /**
     * Loads the position's native ad; once it has loaded, it shows in the overlay view of the kind (0 BannerAdView,
     * 1 AdPopupView, 2 BannerAdView2, 3 SplashAdView), placed with the params, or with its own when they are null.
     * A message ad (2) and a cool splash (3) tell the game how they ended, when they close or fail to load.
     */
    private void openNativeAd(final String position, final int kind, final android.widget.FrameLayout.LayoutParams params) {
        final app.sdk.ads.manager.AdInfo info = findAd(position);
        if (info == null) {
            return;
        }
        final android.app.Activity opener = adsdk.facade.core.AdSdkFacade.getInstance().getTopActivity();
        info.setCallback(new app.sdk.ads.manager.AdInfo.Callback() {
            @Override
            public void onSuccess(app.ad.NativeAd2 ad) {
                final android.app.Activity activity = adsdk.facade.core.AdSdkFacade.getInstance().getTopActivity();
                app.ad.view.BaseOverlayView view = kind == 0 ? new ads.banner.BannerAdView(activity, ad)
                        : kind == 1 ? new ads.banner.AdPopupView(activity, ad)
                        : kind == 2 ? new ads.banner.BannerAdView2(activity, ad) : new ads.banner.SplashAdView(activity, ad);
                nativeViews.put(position, view);
                view.setOnCloseListener(new app.ad.view.OnCloseListener() {
                    @Override
                    public void onClose() {
                        nativeAdEnded(kind, true, activity);
                    }
                });
                view.show(new app.ads.manager.ViewEventCallback() {
                    @Override
                    public void onViewEvent(android.view.View view, String key) {
                        activity.addContentView(view, params != null ? params : view.getLayoutParams());
                    }

                    @Override
                    public android.app.Activity getActivity() {
                        return activity;
                    }
                });
            }

            @Override
            public void onError(String code, String msg) {
                nativeAdEnded(kind, false, opener);
            }
        });
        nativeAdController.loadAdvanceAd(info);
    }

    /**
     * A message ad's result goes to the game as event 21 ("0" it showed and closed, "1" it did not load); the end of
     * a cool splash as event 25: whether it closed after showing, and whether the activity it was opened over is
     * still the one in front (the user did not leave through the ad).
     */
    private static void nativeAdEnded(int kind, boolean shown, android.app.Activity activity) {
        if (kind == 2) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new sdk.core.bridge.GameEvent(21, shown ? "0" : "1"));
        } else if (kind == 3) {
            boolean active = adsdk.facade.core.AdSdkFacade.getInstance().getTopActivity() == activity;
            org.greenrobot.eventbus.EventBus.getDefault().post(new sdk.core.bridge.GameEvent(25,
                    String.valueOf(shown), String.valueOf(active)));
        }
    }

    /** Closes the position's native ad view and releases its ad. */
    private void closeNativeAd(final String position) {
        app.assets.loader.MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                app.ad.view.BaseOverlayView view = nativeViews.remove(position);
                if (view != null) {
                    view.close();
                }
                app.sdk.ads.manager.AdInfo info = findAd(position);
                if (info != null) {
                    nativeAdController.destroySlot(info);
                }
            }
        });
    }

    /** The position's native ad in a box at x, width by height. */
    public void openYsAd(String sourceId, int x, int width, int height) {
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        openNativeAd(sourceId, 0, params);
    }

    /** The position's native ad as a popup in the box at x, y, width by height. */
    public void openYsAdLimitSize(String sourceId, int x, int y, int width, int height, int closeLocation) {
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        openNativeAd(sourceId, 1, params);
    }

    /** The message ad of the id, laid out by its template. */
    public void showMsgAD(String adId, String pos) {
        openNativeAd(adId, 2, null);
    }

    public void closeMSGAD(String adId) {
        closeNativeAd(adId);
    }

    /** The position's native ad over the whole screen; it closes itself after its countdown. */
    public void openAutoPos(String pos) {
        openNativeAd(pos, 3, null);
    }

    public void closeAutoPos(String pos) {
        closeNativeAd(pos);
    }

    /** Where the game's nodes stand, as the game gave it. */
    public void setNodeInfo(String nodeInfo) {
        this.nodeInfo = nodeInfo;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    /** The height of the native ad shown for the position, 0 when none shows. */
    public int getBannerHeight(String adPid) {
        app.ad.view.BaseOverlayView view = nativeViews.get(adPid);
        return view != null ? view.getHeight() : 0;
    }

    /** The last order that came back unpaid, offered again by the pay-fail dialog. */
    private app.dialog.ConfigParams failedPay;
    private boolean consumeOrderSwitch;
    private boolean payJoined;

    /** The pay service, joined once to the game: each order's result goes to the game as event 11, the unshipped
     * order list as event 26. */
    private app.dialog.OrderPayService pay() {
        app.dialog.OrderPayService pay = app.dialog.OrderPayService.getInstance();
        if (!payJoined) {
            payJoined = true;
            pay.setPayResultCallback(new app.dialog.PayManager.ChannelListener() {
                @Override
                public void onLogin(com.login.auth.LoginResult result) {
                }

                @Override
                public void onPay(app.dialog.ConfigParams params) {
                    postPayResult(params);
                }
            });
            pay.setUnshippedCallback((code, info) -> org.greenrobot.eventbus.EventBus.getDefault()
                    .post(new sdk.core.bridge.GameEvent(26, String.valueOf(code), info)));
            com.sdk.bridge.GameSdkBridge.initCallbacks();
        }
        return pay;
    }

    /** Posts the order's result to the game: status, fee item id, message and trade id. */
    private void postPayResult(app.dialog.ConfigParams order) {
        if (order.getStatus() != 0) {
            failedPay = order;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new sdk.core.bridge.GameEvent(11,
                String.valueOf(order.getStatus()), order.getLimit(), order.getMessage(), order.getUrl()));
    }

    private app.dialog.AdData.FeeItem feeItem(int payType, int id) {
        app.dialog.AdData feeInfo = pay().getFeeInfo(payType);
        return feeInfo == null ? null : feeInfo.findItem(id);
    }

    /** Pays the fee item at its price through the given pay type; an unknown item is not paid. */
    private void payItem(int orderID, int payType, String tag, String extras) {
        app.dialog.AdData.FeeItem item = feeItem(payType, orderID);
        if (item != null) {
            pay().orderPay(orderID, item.getAmount(), payType, tag, extras);
        }
    }

    public void orderPay(int orderID) {
        pay().orderPay(orderID);
    }

    public void orderPay(String orderID) {
        pay().orderPay(Integer.parseInt(orderID));
    }

    public void orderPay(int orderID, int payType) {
        payItem(orderID, payType, "", "");
    }

    public void orderPay(int orderID, String prarms) {
        pay().orderPay(orderID, prarms);
    }

    public void orderPay(int orderID, int payType, String prarms) {
        payItem(orderID, payType, prarms, "");
    }

    public void orderPay(int orderID, int payType, String localPayOrder, String qid, int orderType, String productId,
                         String sceneId, String channel) {
        orderPay(orderID, payType, localPayOrder, qid, orderType, productId, sceneId, channel, "");
    }

    public void orderPay(int orderID, int payType, String localPayOrder, String qid, int orderType, String productId,
                         String sceneId, String channel, String onlyId) {
        pay().orderPay(orderID, payType, orderType, productId, qid, 0, sceneId, channel, localPayOrder, onlyId);
    }

    public void orderPay(int orderID, int payType, int orderType, String channel) {
        payItem(orderID, payType, channel, String.valueOf(orderType));
    }

    public void orderPayWithType(int orderID, int buyCount, int price, String payName) {
        pay().orderPay(orderID, price, pay().getDefaultPayType(), payName, String.valueOf(buyCount));
    }

    public void orderPay(java.util.HashMap<String, String> prarms) {
        pay().orderPay(new java.util.HashMap<String, Object>(prarms));
    }

    public void orderPay(int orderID, java.util.HashMap<String, String> prarms) {
        pay().orderPay(orderID, prarms);
    }

    public boolean isBillingPointExist(String orderID) {
        return feeItem(getDefaultPayType(), Integer.parseInt(orderID)) != null;
    }

    public void showPayFailDialog() {
        if (failedPay != null) {
            pay().showPayFailDialog(adsdk.facade.core.AdSdkFacade.getManager().getTopActivity(), failedPay);
        }
    }

    public boolean isPayReady() {
        return getButtonType(getDefaultPayType()) == 1;
    }

    /** WeChat first: pay type 10 of the two the pay-fail dialog offers. */
    public void setPayWxFirst() {
        com.sdk.bridge.GameSdkBridge.setAdPosition(10);
    }

    /** Alipay first: pay type 11 of the two the pay-fail dialog offers. */
    public void setPayZfbFirst() {
        com.sdk.bridge.GameSdkBridge.setAdPosition(11);
    }

    public int getDefaultPayType() {
        return pay().getDefaultPayType();
    }

    public String getDefaultFeeItem(int type) {
        return getFeeItemByTypeAndId(getDefaultPayType(), type);
    }

    public String getFeeItemByTypeAndId(int feeType, int type) {
        app.dialog.AdData.FeeItem item = feeItem(feeType, type);
        return item == null ? "" : item.describe();
    }

    public String getDefaultFeeInfo() {
        return getFeeInfoByType(getDefaultPayType());
    }

    /** The fee table's text as it was read, "" when none was. */
    public String getFeeInfoByType(int type) {
        app.dialog.AdData feeInfo = pay().getFeeInfo(type);
        return feeInfo == null || feeInfo.getSource() == null ? "" : feeInfo.getSource();
    }

    /** 1 when the pay type's channel is there to pay with, else 0. */
    public int getButtonType(int type) {
        app.dialog.PayChannel channel = app.dialog.PayManager.obtain().findChannel(type);
        return channel != null && channel.isAvailable() ? 1 : 0;
    }

    /** 1 when gift parameters are kept for the order, else 0. */
    public int getGiftCtrlFlagUse(int id) {
        return pay().getPayGiftParam(String.valueOf(id), false) != null ? 1 : 0;
    }

    public void getLostOrderData() {
        pay().getUnshippedOrderListInThread();
    }

    public void getLostOrderDataV3() {
        pay().getUnshippedOrderListInThread();
    }

    public String getUnshippedOrderList() {
        return pay().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        pay().getUnshippedOrderListInThread();
    }

    public void getProdouctData() {
        replenishmentPayOrder();
    }

    public void getProdouctDataV3() {
        replenishmentPayOrder();
    }

    /** The game shipped the order. */
    public void updateOrderState(String orderId) {
        pay().updateOrderState(orderId, 1);
    }

    public void updateOrderStateV3(String merchOrderId) {
        pay().updateOrderState(merchOrderId, 1);
    }

    public void checkOrderId(String orderId) {
        pay().checkOrderId(orderId);
    }

    public void getOrderData(String data) {
        pay().checkOrderId(data);
    }

    public void getOrderDataV3(String data) {
        pay().checkOrderId(data);
    }

    /** The SIM operator that carrier billing would charge through. */
    public int getChargeStatus() {
        return pay().getPayOperator();
    }

    /** Hands the game again each paid order it has not shipped. */
    public void replenishmentPayOrder() {
        for (sdk.model.AdExtras order : app.dialog.ReportManager.getInstance().getUnshippedList()) {
            postPayResult(app.dialog.DeviceInfoUtil.toDeviceInfo(order));
        }
    }

    /** The record of a paid order not yet shipped that the pay channel took, "" when there is none. */
    public String consumePayOrder(String payChannel) {
        for (sdk.model.AdExtras order : app.dialog.ReportManager.getInstance().getUnshippedList()) {
            if (payChannel.equals(order.getExtra())) {
                return pay().consumeOrderLocked(order.getId());
            }
        }
        return "";
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public void setConsumeOrderSwitch(boolean flag) {
        consumeOrderSwitch = flag;
    }

    /** 1 once the player's ID number has been certified here. */
    private int authState;

    /** Logs in with the social agent of the type; its answer goes to the callback. */
    public void login(int type, ResultCallback callback) {
        com.torletor.agent.SocialManager.getInstance().login(type, agentAnswer(callback));
    }

    /** Logs in with the social agent of the type, then hands its user info to the callback. */
    public void loginAndGetUserInfo(final int type, final ResultCallback callback) {
        com.torletor.agent.SocialManager.getInstance().login(type, new platform.base.callback.ResultCallback() {
            @Override
            public void onResult(platform.base.callback.AgentResult result) {
                if (result != null && result.isSuccess()) {
                    getUserInfo(type, callback);
                } else {
                    callback.onResult(false, "");
                }
            }
        });
    }

    /** The user info that the social agent of the type holds, as JSON. */
    public void getUserInfo(int type, ResultCallback callback) {
        java.util.HashMap<String, String> info = com.torletor.agent.SocialManager.getInstance().getUserInfo(type);
        callback.onResult(info != null, info == null ? "" : new org.json.JSONObject(info).toString());
    }

    /** Hands the game's user info (a JSON object) to the default social agent. */
    public void getUserSysInfo(String data) {
        com.app.sdk.PlatformAdapter agent = com.torletor.agent.SocialManager.getInstance().getDefaultAgent();
        if (agent == null) {
            return;
        }
        java.util.HashMap<String, String> info = new java.util.HashMap<>();
        try {
            org.json.JSONObject json = new org.json.JSONObject(data);
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.put(key, json.getString(key));
            }
        } catch (org.json.JSONException e) {
            app.net.log.Logger.w("SdkFacade", "user info is no JSON object: " + data);
            return;
        }
        com.torletor.agent.SocialManager.getInstance().setUserInfo(agent.getType(), info);
    }

    /** Has the WeChat agent (type 1) update the user's info of the kind. */
    public void getWeChatInfo(int utype) {
        com.torletor.agent.SocialManager.getInstance().updateUserInfo(1, utype);
    }

    public boolean isSupportSocialAgent(int type) {
        return com.torletor.agent.SocialManager.getInstance().isSupportSocialAgent(type);
    }

    public void share(java.util.HashMap<String, String> params) {
        com.torletor.agent.SocialManager.getInstance().share(params);
    }

    public void openWxCustomer(String userName, String kfUrl, ResultCallback callback) {
        com.torletor.agent.SocialManager.getInstance().openWxCustomer(userName, kfUrl, agentAnswer(callback));
    }

    /** Logs the player out of the default social agent. */
    public void closeAccount() {
        com.app.sdk.PlatformAdapter agent = com.torletor.agent.SocialManager.getInstance().getDefaultAgent();
        if (agent != null) {
            com.torletor.agent.SocialManager.getInstance().logout(agent.getType());
        }
    }

    /** Opens a WeChat mini program through the WeChat agent (type 1). */
    public void openMiniProgram(String id, String path) {
        com.torletor.agent.SocialManager.getInstance().launchMiniProgram(1, id, path);
    }

    /** 1 when the player is certified here or verified by the game centre, else 0. */
    public int authState() {
        return authState == 1 || com.jalrelin.logintrack.GameLoginPlugin.sRealName ? 1 : 0;
    }

    /** Checks the ID number; a valid one certifies the player. The checker's answer goes to the game (event 24). */
    public void certification(String userName, String userCard) {
        String answer = app.idcard.IdCardValidator.validate(userCard);
        if (app.idcard.IdCardValidator.VALID.equals(answer)) {
            authState = 1;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new sdk.core.bridge.GameEvent(24, answer));
    }

    public boolean identityCardVerification(String userCard) {
        return app.idcard.IdCardValidator.VALID.equals(app.idcard.IdCardValidator.validate(userCard));
    }

    /** The game centre holds the real-name window here: asks it for the player's sign-in and verified age. */
    public void openAuth() {
        com.jalrelin.logintrack.GameLoginPlugin.doTrackLoginSuccess();
    }

    /** The app has no real-name window of its own to keep open or close (openAuth). */
    public void setAuthForceClose(boolean state) {
    }

    /** Hands a social agent's answer to the facade's callback: success and its values as JSON. */
    private static platform.base.callback.ResultCallback agentAnswer(final ResultCallback callback) {
        return new platform.base.callback.ResultCallback() {
            @Override
            public void onResult(platform.base.callback.AgentResult result) {
                if (result == null) {
                    callback.onResult(false, "");
                } else {
                    callback.onResult(result.isSuccess(),
                            new org.json.JSONObject(result.copyTo(new java.util.HashMap<String, String>())).toString());
                }
            }
        };
    }

    // The pages' addresses go in under the extra names the web activities read them by.
    private static final String PAGE_URL = app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 13);
    private static final String PAGE_TITLE = app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 168);
    private static final String DIALOG_PAGE_URL = app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 180);
    private static final long SHOCK_MILLIS = 400;
    // The request code of the in-app web page, which answers with a result (1 is the permissions').
    private static final int PAGE_REQUEST = 2;
    /** The request code the questionnaire page answers under. */
    private static final int QUESTIONNAIRE = 27;

    private static android.content.Context appContext() {
        return adsdk.facade.core.AdSdkFacade.getManager().getContext();
    }

    /** Starts the activity of the intent; false when no app takes it. */
    private static boolean start(android.content.Intent intent) {
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext().startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            app.net.log.Logger.e("SdkFacade", "no activity for " + intent, e);
            return false;
        }
    }

    /**
     * The in-app web page (com.fenrofen.WebActivity); a page without an address shows its own notice and closes. It
     * answers with a result (a reward, a jump), so it starts for that result from the top activity, the game's when the
     * game calls, which hands the result on (onActivityResult); with no activity on screen it starts from the app. The
     * address goes in last: where its extra name is the title's, the address is what the page loads.
     */
    private static void openWeb(String url, String title) {
        openWeb(url, title, PAGE_REQUEST);
    }

    /** The in-app web page, started for its result under the request code. */
    private static void openWeb(String url, String title, int requestCode) {
        android.content.Intent intent = new android.content.Intent(appContext(), com.fenrofen.WebActivity.class);
        if (title != null) {
            intent.putExtra(PAGE_TITLE, title);
        }
        intent.putExtra(PAGE_URL, url);
        android.app.Activity top = adsdk.facade.core.AdSdkFacade.getManager().getTopActivity();
        if (top == null) {
            start(intent);
        } else {
            top.startActivityForResult(intent, requestCode);
        }
    }

    public void openUserAgreement() {
        openWeb(pageUrl("user_agreement", ""), null);
    }

    public void openUserAgreementNoCompany() {
        openWeb(pageUrl("user_agreement_no_company", ""), null);
    }

    public void openUserAgreementByWeb() {
        openUserAgreement();
    }

    public void openPrivacyPolicy() {
        openWeb(pageUrl("privacy_policy", ""), null);
    }

    public void openActivityPage() {
        openWeb(pageUrl("activity_page", ""), null);
    }

    public void openActivityNotice() {
        openWeb(pageUrl("activity_notice", ""), null);
    }

    public void openFeedback() {
        openWeb(pageUrl("feedback", ""), null);
    }

    public void openFeedback(String module) {
        openWeb(pageUrl("feedback", ""), module);
    }

    public void openFeedback(String module, String extra) {
        openWeb(pageUrl("feedback", ""), module);
    }

    public void OpenWebGLGame(String path) {
        openWeb(path, null);
    }

    public void openClientCenter(String url, String extra, boolean needLogin) {
        openWeb(url, null);
    }

    public void openActivityWeb(String url, String title) {
        openWeb(url, title);
    }

    public void openInnerUrl(String url) {
        openWeb(url, null);
    }

    /** The page that reports its state to ToggleHolder (com.ixlefen.WebActivity); its address carries the sourceId. */
    public void openDialogWeb(String url, String sourceId) {
        String address = url == null ? null
                : android.net.Uri.parse(url).buildUpon().appendQueryParameter("sourceId", sourceId).build().toString();
        start(new android.content.Intent(appContext(), com.ixlefen.WebActivity.class).putExtra(DIALOG_PAGE_URL, address));
    }

    /** Another app's page for the address. */
    public void openUrl(String url) {
        start(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
    }

    /** Starts the installed app of the package. */
    public void pullLaunchAppList(String packageName) {
        android.content.Intent intent = appContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            start(intent);
        }
    }

    public void showToast(String message) {
        app.toast.ToastUtils.show(appContext(), message);
    }

    public void shockPhone() {
        shockPhoneTime(SHOCK_MILLIS);
    }

    public void shockPhoneTime(long mills) {
        ((android.os.Vibrator) appContext().getSystemService(android.content.Context.VIBRATOR_SERVICE)).vibrate(mills);
    }

    /** Opens the app's notification settings. */
    public boolean openNotificationSettings() {
        try {
            appContext().startActivity(new android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, appContext().getPackageName())
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }

    /** Shows the notification after the delay (ms); a tap on it opens the app with the extras. */
    public void notifyNotification(final int id, final String content, long delay, int type, final java.util.HashMap<String, String> extras) {
        app.assets.loader.MainThread.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                android.content.Context context = appContext();
                android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                String channel = context.getPackageName();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    manager.createNotificationChannel(new android.app.NotificationChannel(channel,
                            context.getApplicationInfo().loadLabel(context.getPackageManager()), android.app.NotificationManager.IMPORTANCE_DEFAULT));
                }
                android.content.Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (open != null && extras != null) {
                    for (java.util.Map.Entry<String, String> entry : extras.entrySet()) {
                        open.putExtra(entry.getKey(), entry.getValue());
                    }
                }
                androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, channel)
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                        .setContentText(content)
                        .setAutoCancel(true);
                if (open != null) {
                    builder.setContentIntent(android.app.PendingIntent.getActivity(context, id, open,
                            android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE));
                }
                manager.notify(id, builder.build());
                // the push's answer to the game: whether it reaches the player (event 3)
                org.greenrobot.eventbus.EventBus.getDefault().post(new sdk.core.bridge.GameEvent(3, manager.areNotificationsEnabled()));
            }
        }, delay);
    }

    /** Asks for the permissions (names separated by commas) over the top activity, request code 1: the game's
     * activity hands the answer to the game. */
    public void requestPermissions(String permissions) {
        android.app.Activity activity = adsdk.facade.core.AdSdkFacade.getManager().getTopActivity();
        if (activity != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions.split(","), 1);
        }
    }

    public void getVerForNet() {
        app.update.dialog.UpdateHelper.getInstance().check(adsdk.facade.core.AdSdkFacade.getManager().getTopActivity());
    }

    public String getUpdateInfo() {
        return app.update.dialog.UpdateHelper.getInstance().getInfo();
    }

    public void hideUpdateWin() {
        app.update.dialog.UpdateHelper.getInstance().hide();
    }

    public void setForceUpdate(boolean forceUpdate) {
        app.update.dialog.UpdateHelper.getInstance().setForceUpdate(forceUpdate);
    }

    public void openDB() {
        com.vi.db.DBUtil.openDB(appContext());
    }

    public void openAppraise() {
        app.dialog.OrderPayService.getInstance().openAppraise();
    }

    public void openExitGame() {
        app.dialog.OrderPayService.getInstance().openExitGame();
    }

    public void openMarket(String pkgName) {
        app.dialog.OrderPayService.getInstance().openMarket(pkgName);
    }

    /** Shows the message and opens the package's store page. */
    public void openMarketPlus(String pkgName, String message) {
        showToast(message);
        openMarket(pkgName);
    }

    /** The app's store page. */
    public void downloadApp(String appId) {
        openMarket(appId);
    }

    /** Leaves the game: every task of the app closes and the process ends. */
    public void applicationExit() {
        app.hub.base.activity.state.PopupManager.getInstance().closeAllAndExit();
    }

    /** What a server answer leaves behind: 0 and the body when the server answered, 1 and "" else. */
    private interface Answer {
        void onAnswer(int status, String body);
    }

    private int questionState = 1;
    private int surveyState = 1;
    private int redeemState = 1;
    private String blackConfig = "";
    private String xyxConfig = "";
    private app.items.model.ItemPage filterWords;

    /**
     * The one request path of these features: the game's arguments (a JSON array, through StringCodec) are posted
     * through RequestClient to the path {@code name}, the call's name, on the game's server (AppInfo's server setting; the
     * game system's server for the gameSystem calls once the game has set one); the answer goes to {@code answer}
     * and, for a type of 0 or more, to the game as a GameEvent of that type with the arguments its event switch
     * reads.
     */
    private void request(final String name, final int type, final Answer answer, Object... args) {
        final String params = new org.json.JSONArray(java.util.Arrays.asList(args)).toString();
        String url = gameSystemUrl != null && name.startsWith("gameSystem")
                ? android.net.Uri.withAppendedPath(android.net.Uri.parse(gameSystemUrl), name).toString()
                : com.reyun.tracking.utils.AppInfo.serverUrl(name, "");
        new app.net.client.RequestClient().postAsync(url,
                app.assets.loader.StringCodec.encode(params), response -> {
                    int status = response.getStatusCode() == java.net.HttpURLConnection.HTTP_OK ? 0 : 1;
                    String body = status == 0 ? response.getResponseBody() : "";
                    if (answer != null) {
                        answer.onAnswer(status, body);
                    }
                    if (type < 0) {
                        return;
                    }
                    Object[] event;
                    switch (type) {
                        case 6: case 13: case 16:
                            event = new Object[]{String.valueOf(status), body};
                            break;
                        case 14:
                            event = new Object[]{String.valueOf(status), params, body};
                            break;
                        case 23:
                            event = new Object[]{params, status, body};
                            break;
                        case 28:
                            event = new Object[]{body};
                            break;
                        default:
                            event = new Object[]{status, params, body};
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new sdk.core.bridge.GameEvent(type, event));
                });
    }

    /** Posts a config answer on the activity's String channel: its (hidden) marker, its separator, then the answer. */
    private Answer postString(final String marker, final String separator) {
        return (status, body) -> org.greenrobot.eventbus.EventBus.getDefault().post(marker + separator + body);
    }

    private static String hidden(int key) {
        return app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, key);
    }

    private static String hidden2(int key) {
        return app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, key);
    }

    // cash-out and rewards (type 7; the cash config, asked for again after a cash order, is the cash info, type 5)

    public void cashMoney(final int crossType, String channel, String orderid, final float price, int currencyType) {
        request("cashMoney", -1, (status, body) -> getCashConfig(), crossType, channel, orderid, price, currencyType);
    }

    /** Asks the server for the cash config; its answer (cash type, base money and daily limit) reaches the game. */
    public void getCashConfig() {
        request("getCashConfig", -1, (status, body) -> {
            try {
                org.json.JSONObject config = new org.json.JSONObject(body);
                org.greenrobot.eventbus.EventBus.getDefault().post(new sdk.core.bridge.GameEvent(5,
                        config.optInt("cashType"), config.optInt("baseMoney"), config.optString("dailyLimit")));
            } catch (org.json.JSONException e) {
                app.net.log.Logger.w("SdkFacade", "no cash config in the answer: " + body);
            }
        });
    }

    public void netCashWithDrawCoins(String reward, int adId, float price) {
        request("netCashWithDrawCoins", 7, null, reward, adId, price);
    }

    public void netCashGetRequireWithDraw(String reward, String adId, int price) {
        request("netCashGetRequireWithDraw", 7, null, reward, adId, price);
    }

    public void netCashGetRequireWithDraw(String reward, String adId, float price) {
        request("netCashGetRequireWithDraw", 7, null, reward, adId, price);
    }

    public void netCashBindWX(String openid, String unionId, String userCode, String headImg) {
        request("netCashBindWX", 7, null, openid, unionId, userCode, headImg);
    }

    public void netCashBindAL(String account) {
        request("netCashBindAL", 7, null, account);
    }

    public void netCashLogin() {
        request("netCashLogin", 7, null);
    }

    public void netCashGetUserInfo(String openid, String token) {
        request("netCashGetUserInfo", 7, null, openid, token);
    }

    public void netCashGetWithDrawConfig() {
        request("netCashGetWithDrawConfig", 7, null);
    }

    public void netCashGetPigglyInfo() {
        request("netCashGetPigglyInfo", 7, null);
    }

    public void netCashGetPiggly() {
        request("netCashGetPiggly", 7, null);
    }

    public void netCashGetRecordRequire(String openid) {
        request("netCashGetRecordRequire", 7, null, openid);
    }

    public void netCashGetCoins() {
        request("netCashGetCoins", 7, null);
    }

    public void netCashQuickAward(int type, String id, int count) {
        request("netCashQuickAward", 7, null, type, id, count);
    }

    public void netCashAwardCoins(int type) {
        request("netCashAwardCoins", 7, null, type);
    }

    public void netCashWXLogin(String appid, String openid, String unionId, String headImg) {
        request("netCashWXLogin", 7, null, appid, openid, unionId, headImg);
    }

    public void netCashEnterWallet() {
        request("netCashEnterWallet", 7, null);
    }

    public void netCashWithdraw(String reward, int type, float number) {
        request("netCashWithdraw", 7, null, reward, type, number);
    }

    public void netCashGetNewWithDraw(String reward, String adId, float price) {
        request("netCashGetNewWithDraw", 7, null, reward, adId, price);
    }

    public void netCashCustomWithDraw(String reward, float price) {
        request("netCashCustomWithDraw", 7, null, reward, price);
    }

    public void netCashLimitWithdraw(String reward, int type, float price) {
        request("netCashLimitWithdraw", 7, null, reward, type, price);
    }

    // red packets (type 12)

    public void getHbGroupMsg(int type, String data) {
        request("getHbGroupMsg", 12, null, type, data);
    }

    public void getChatList() {
        request("getChatList", 12, null);
    }

    // PvP (type 15)

    public void pvpLogin(String gameId, String accountId, String authCode) {
        request("pvpLogin", 15, null, gameId, accountId, authCode);
    }

    public void pvpGameStart(String data) {
        request("pvpGameStart", 15, null, data);
    }

    public void pvpReceiveAward(String data) {
        request("pvpReceiveAward", 15, null, data);
    }

    public void pvpWithDraw(String data) {
        request("pvpWithDraw", 15, null, data);
    }

    public void pvpWithDrawList(int type, int page) {
        request("pvpWithDrawList", 15, null, type, page);
    }

    public void pvpBindWX(String openid, String subopenid, String token) {
        request("pvpBindWX", 15, null, openid, subopenid, token);
    }

    public void pvpAdReport(int adtype) {
        request("pvpAdReport", 15, null, adtype);
    }

    public void pvpTicketReport(int adtype, int matchType) {
        request("pvpTicketReport", 15, null, adtype, matchType);
    }

    // invites (type 8)

    public void inviteLogin() {
        request("inviteLogin", 8, null);
    }

    public void inviteVisit() {
        request("inviteVisit", 8, null);
    }

    public void inviteShare() {
        request("inviteShare", 8, null);
    }

    public void getInviteInfo() {
        request("getInviteInfo", 8, null);
    }

    public void inviteWithDraw(int reward, float money) {
        request("inviteWithDraw", 8, null, reward, money);
    }

    public void inviteADReport(int adType) {
        request("inviteADReport", 8, null, adType);
    }

    public void invitePassReport(int level) {
        request("invitePassReport", 8, null, level);
    }

    public void getInviteDrawList(int type, int page) {
        request("getInviteDrawList", 8, null, type, page);
    }

    public void getInviteDevoteList(int type, int page) {
        request("getInviteDevoteList", 8, null, type, page);
    }

    public void inviteGetRankInfo() {
        request("inviteGetRankInfo", 8, null);
    }

    public void inviteBindWX(String openid, String subopenid, String unionId, String useCode) {
        request("inviteBindWX", 8, null, openid, subopenid, unionId, useCode);
    }

    // questionnaires (type 13), surveys (type 16) and the account level (type 28)

    public void getQuestionWinConfig() {
        request("getQuestionWinConfig", 13, (status, body) -> questionState = status);
    }

    public int getQuestionResState() {
        return questionState;
    }

    public void getSurveyWinConfig() {
        request("getSurveyWinConfig", 16, (status, body) -> surveyState = status);
    }

    public void getSurveyVerForNet() {
        request("getSurveyVerForNet", 16, null);
    }

    public int getSurveyResState() {
        return surveyState;
    }

    public void getAccountLevel() {
        request("getAccountLevel", 28, null);
    }

    // points and rank (type 6)

    public void reportIntegral(String score) {
        request("reportIntegral", 6, null, score);
    }

    public void getIntegralData() {
        request("getIntegralData", 6, null);
    }

    public void sumbitRankData(String overRank, int userid, int score, int authFlag, int deviceType) {
        request("sumbitRankData", 6, null, overRank, userid, score, authFlag, deviceType);
    }

    // redeem codes (type 14)

    public boolean CDKeyIsSupport() {
        return redeemState == 0;
    }

    public boolean redeemEnable() {
        return redeemState == 0;
    }

    public void getDhmInfo(String data) {
        request("getDhmInfo", 14, (status, body) -> redeemState = status, data);
    }

    public void useCDKey(String infos) {
        request("useCDKey", 14, null, infos);
    }

    // notice, mail, black and xyx config: the notice and mail answers go on the activity's String channels

    public void getGameNoticeConfig() {
        request("getGameNoticeConfig", -1, postString(hidden2(190), hidden(125)));
    }

    public void getLoginNoticeConfig() {
        request("getLoginNoticeConfig", -1, postString(hidden(66), hidden2(67)));
    }

    public void getMailConfig(String key) {
        request("getMailConfig", -1, postString(hidden2(40), hidden(61)), key);
    }

    /** Asks the server for the black config and returns what the last answer left. */
    public String getBlackConfig(String key) {
        request("getBlackConfig", -1, (status, body) -> blackConfig = body, key);
        return blackConfig;
    }

    public void requestXyxConfig(String key) {
        request("requestXyxConfig", -1, (status, body) -> xyxConfig = body, key);
    }

    public String getXyxConfigString() {
        return xyxConfig;
    }

    // word filter: the server's answer is a page of items, each item's key a word to hide

    public void wordFilterUpdate() {
        request("wordFilterUpdate", -1, (status, body) -> {
            try {
                filterWords = new app.items.model.ItemPage(new org.json.JSONObject(body));
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        });
    }

    public String wordFilter(String text) {
        if (filterWords != null) {
            for (String word : filterWords.itemsByKey.keySet()) {
                if (!word.isEmpty()) {
                    text = text.replace(word, "*".repeat(word.length()));
                }
            }
        }
        return text;
    }

    // game-system accounts (type 23: the request, its status and the answer)

    public void gameSystemBind(String s, String s1, String s2, String s3, String s4, int type) {
        request("gameSystemBind", 23, null, s, s1, s2, s3, s4, type);
    }

    public void gameSystemLogin(int code, String userId, String account, String password, String token, int i, int i1,
                                int i2, int i3, java.util.HashMap<String, String> params, String s4, String s5, String s6) {
        request("gameSystemLogin", 23, null, code, userId, account, password, token, i, i1, i2, i3, params, s4, s5, s6);
    }

    public void gameSystemLogin(int code, String userId, String account, String password, String token, int i, int i1,
                                int i2, int i3, String s3, String s4, String s5, String s6) {
        request("gameSystemLogin", 23, null, code, userId, account, password, token, i, i1, i2, i3, s3, s4, s5, s6);
    }

    public void gameSystemReport(int code, String userId, int i, int i1, int i2,
                                 java.util.HashMap<String, String> params, String s1, String s2) {
        request("gameSystemReport", 23, null, code, userId, i, i1, i2, params, s1, s2);
    }

    public void gameSystemReport(int code, String userId, int i, int i1, int i2, String s1, String s2, String s3) {
        request("gameSystemReport", 23, null, code, userId, i, i1, i2, s1, s2, s3);
    }

}
