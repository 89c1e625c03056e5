/*
 * Routes ad requests to per-format controllers by the ad's type. Each dispatch method logs the
 * request, maps the type to a case index by its hash plus an exact string match, and then calls
 * the controller method for that index. loadAD holds requests in tasks until the ad SDK reports it
 * is initialised; loadAdSource starts that initialisation and replays the held requests on
 * success. handleFinish and openSplash each initialise the SDK with an app id and then either show
 * a splash or load an advance ad. A single shared instance is reached through getInstance.
 */
package app.ad.interstitial;

import android.util.SparseArray;

import ad.init.AdInitializer;
import app.sdk.ads.manager.AdInfo;
import app.ads.manager.AdManager2;
import app.ads.manager.AdPlugin;
import app.ads.manager.ConfigStore;
import app.ads.manager.ViewEventCallback;
import app.net.log.Logger;
import adsdk.facade.core.AdSdkFacade;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.ad.mobad.report.AdEventReporter;

import java.util.HashMap;

/**
 * 功能：
 * 任务调度中间管理器，分发转化不同的广告调度器进行处理
 */
public class MobAdPlugin extends AdPlugin {
    /**
     * Created lazily on the first getInstance call; ActivityHooks adds this instance to
     * AdManager's plugins during the Application's create.
     */
    private static MobAdPlugin instance;

    public static MobAdPlugin getInstance() {
        if (instance == null)
            instance = new MobAdPlugin();
        return instance;
    }

    /**
     * Each controller is created with the plugin and kept for its whole life, so every dispatch
     * for the same type reaches the same controller object and any state it holds.
     */
    private RewardVideoController rewardVideoController = new RewardVideoController();
    private NativeAdController advanceAdController = new NativeAdController();
    private InterstitialAdManager interstitialAdManager = new InterstitialAdManager();
    /**
     * This is the same object as advanceAdController, not a second controller: cases that use
     * nativeAdController and cases that use advanceAdController both act on one
     * NativeAdController.
     */
    private NativeAdController nativeAdController = advanceAdController;
    private BannerAdManager bannerAdManager = new BannerAdManager();
    private InterstitialAdManager2 interstitialAdManager2 = new InterstitialAdManager2();
    private SplashAdController splashAdController = new SplashAdController();

    // SDK 初始化完成前缓存的任务
    private SparseArray<AdInfo> tasks = new SparseArray<>();

    /**
     * 任务分发器初始化
     *
     * @param store 加载广告配置
     */
    public void loadAdSource(ConfigStore store) {
        Logger.log(StringDecoder.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 177));
        // Initialises with the store's channel and AdManager2's application; the callback runs
        // later, so loads that arrive in between land in tasks.
        AdInitializer.getInstance().init(store.getChannel(), AdManager2.getInstance().getApplication(), new AdInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                Logger.log(StringDecoder2.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 6));
                // Held tasks are replayed in ascending key order, the order SparseArray keeps them
                // in, and null entries are skipped.
                if (tasks.size() > 0) {
                    for (int i = 0; i < tasks.size(); i++) {
                        if (tasks.valueAt(i) != null) {
                            loadAD(tasks.valueAt(i));
                        }
                    }
                    // Cleared only after the replay so that each held request is dispatched once;
                    // a request held twice under one key was already reduced to the later one by
                    // put.
                    tasks.clear();
                }
            }
        });
    }

    /**
     * 分发加载事件
     *
     * @param info adInfo
     */
    public void clearTimeOutAd(AdInfo info) {
        // info must not be null, and neither may its type, because hashCode is called on the type
        // in the switch below.
        String adType = info.getType();
        String msg = StringDecoder2.decode(new byte[]{}, 13) + adType
                + StringDecoder.decode(new byte[]{}, 95) + info.getAdId();
        // Every case except the one for hash 115328330 sets index itself, and default sets -1, so
        // 7 survives only when that case's string matches.
        int index = 7;
        Logger.log(StringDecoder.decode(new byte[]{}, 229), msg);
        // The hash picks a case cheaply, and equals then confirms it because different strings can
        // share a hash; a mismatch sets -1. For example, a type that hashes to 433879839 and
        // equals that case's string gets index 8 and its reward video is released, while a type
        // with the same hash but other text gets -1 and nothing happens.
        switch (adType.hashCode()) {
            case -2143881299:
                if (!adType.equals(StringDecoder.decode(new byte[]{}, 110))) {
                    index = -1;
                    break;
                }
                index = 0;
                break;
            case -1733298371:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 232))) {
                    index = -1;
                    break;
                }
                index = 1;
                break;
            case -1643404568:
                if (!adType.equals(StringDecoder.decode(new byte[]{}, 179))) {
                    index = -1;
                    break;
                }
                index = 2;
                break;
            case -1396342996:
                if (!adType.equals(StringDecoder.decode(new byte[]{}, 194))) {
                    index = -1;
                    break;
                }
                index = 3;
                break;
            case -985760068:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 62))) {
                    index = -1;
                    break;
                }
                index = 4;
                break;
            case 108417:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 102))) {
                    index = -1;
                    break;
                }
                index = 5;
                break;
            case 112202875:
                if (!adType.equals(StringDecoder.decode(new byte[]{}, 244))) {
                    index = -1;
                    break;
                }
                index = 6;
                break;
            case 115328330:
                // 匹配时沿用初始值 7
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 46))) {
                    index = -1;
                }
                break;
            case 433879839:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 194))) {
                    index = -1;
                    break;
                }
                index = 8;
                break;
            default:
                index = -1;
                break;
        }
        // Indexes 0, 1, 2 and 5 and index 7 all end in destroySlot on the same controller object;
        // -1 falls to default and is only logged above.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 5:
                advanceAdController.destroySlot(info);
                break;
            case 3:
                interstitialAdManager.cancelAd(info);
                break;
            case 4:
                interstitialAdManager2.destroyInterstitial(info);
                break;
            case 6:
                bannerAdManager.destroyBanner(info);
                break;
            case 7:
                nativeAdController.destroySlot(info);
                break;
            case 8:
                rewardVideoController.releaseAd(info);
                break;
            default:
                break;
        }
    }

    /**
     * 分发显示事件
     *
     * @param callback 事件回调
     */
    public void openAD(AdInfo info, final ViewEventCallback callback) {
        String adType = info.getType();
        String msg = StringDecoder.decode(new byte[]{}, 41) + adType + StringDecoder2.decode(new byte[]{}, 173) + info.getAdId();
        Logger.log(StringDecoder2.decode(new byte[]{}, 242), msg);
        int index;
        // Only five type hashes are handled here; any other hash, including those of the advance
        // and native cases in loadAD, leaves index at -1 and the show is ignored after logging.
        switch (adType.hashCode()) {
            case -1396342996:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 96))) {
                    index = -1;
                    break;
                }
                index = 0;
                break;
            case -985760068:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 29))) {
                    index = -1;
                    break;
                }
                index = 1;
                break;
            case -895866265:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 243))) {
                    index = -1;
                    break;
                }
                index = 2;
                break;
            case 112202875:
                if (!adType.equals(StringDecoder.decode(new byte[]{}, 163))) {
                    index = -1;
                    break;
                }
                index = 3;
                break;
            case 433879839:
                if (!adType.equals(StringDecoder.decode(new byte[]{}, 96))) {
                    index = -1;
                    break;
                }
                index = 4;
                break;
            default:
                index = -1;
                break;
        }
        // The interstitial at index 0 is shown without the event callback, while the other four
        // cases forward it; the case for hash 112202875 shows through bannerAdManager.loadBanner.
        switch (index) {
            case 0:
                interstitialAdManager.showAd(info);
                break;
            case 1:
                interstitialAdManager2.showInterstitial(info, callback);
                break;
            case 2:
                splashAdController.showAd(info, callback);
                break;
            case 3:
                bannerAdManager.loadBanner(info, callback);
                break;
            case 4:
                rewardVideoController.showAd(info, callback);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化渠道SDK后，按 action 展示或加载广告
     */
    public void handleFinish(final AdInfo info, final String action) {
        // Initialises with the ad's own app id rather than the store's channel; the choice between
        // splash and advance load is made only inside onSuccess.
        AdInitializer.getInstance().init(info.getAppId(), AdManager2.getInstance().getApplication(), new AdInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                Logger.log(StringDecoder2.decode(new byte[]{}, 24), StringDecoder2.decode(new byte[]{}, 163));
                // Only an action equal to that string shows the splash, with no event callback;
                // any other action loads an advance ad. action must not be null, since equals is
                // called on it.
                if (action.equals(StringDecoder2.decode(new byte[]{}, 76)))
                    splashAdController.showAd(info, null);
                else
                    advanceAdController.loadAdvanceAd(info);
            }
        });
    }

    /**
     * 创建一个列表任务
     *
     * @param appId  appId
     * @param posId  posId
     * @param type   type
     * @param action action
     */
    public void openSplash(final String appId, final String posId, final String type, final String action) {
        Logger.log(StringDecoder.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 185));
        // Builds a fresh five-entry config: the four arguments, each under its own key, plus one
        // fixed entry.
        HashMap<String, String> config = new HashMap<>();
        config.put(StringDecoder2.decode(new byte[]{}, 120), appId);
        config.put(StringDecoder2.decode(new byte[]{}, 135), posId);
        config.put(StringDecoder.decode(new byte[]{}, 1), type);
        config.put(StringDecoder2.decode(new byte[]{}, 160), action);
        config.put(StringDecoder.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 111));
        // Final so that the callback below can use the same info once initialisation succeeds.
        final AdInfo info = new AdInfo(config);
        // Follows the same init-then-choose flow as handleFinish, but with the appId argument and
        // the info built here.
        AdInitializer.getInstance().init(appId, AdManager2.getInstance().getApplication(), new AdInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                Logger.log(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 101));
                if (action.equals(StringDecoder.decode(new byte[]{}, 227)))
                    splashAdController.showAd(info, null);
                else
                    advanceAdController.loadAdvanceAd(info);
            }
        });
    }

    /**
     * Resume is forwarded to three controllers only; the banner, second interstitial and native
     * controllers get no resume call here.
     */
    public void onResume() {
        interstitialAdManager.onResume();
        rewardVideoController.retryClose();
        splashAdController.onResume();
    }

    /**
     * 结束当前广告
     *
     * @param info 广告信息
     */
    public void closeAD(AdInfo info) {
        String adType = info.getType();
        String msg = StringDecoder.decode(new byte[]{}, 195) + adType
                + StringDecoder2.decode(new byte[]{}, 92) + info.getAdId();
        Logger.log(StringDecoder2.decode(new byte[]{}, 90), msg);
        int index;
        // Uses the same hash-then-equals mapping as openAD but on four type hashes; the splash
        // hash -895866265 has no case, so closing a splash does nothing here.
        switch (adType.hashCode()) {
            case -1396342996:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 72))) {
                    index = -1;
                    break;
                }
                index = 0;
                break;
            case -985760068:
                if (!adType.equals(StringDecoder.decode(new byte[]{}, 212))) {
                    index = -1;
                    break;
                }
                index = 1;
                break;
            case 112202875:
                if (!adType.equals(StringDecoder.decode(new byte[]{}, 30))) {
                    index = -1;
                    break;
                }
                index = 2;
                break;
            case 433879839:
                if (!adType.equals(StringDecoder.decode(new byte[]{}, 124))) {
                    index = -1;
                    break;
                }
                index = 3;
                break;
            default:
                index = -1;
                break;
        }
        // For the second interstitial and the reward video, an event is reported with the
        // application before the controller closes the ad; the other two cases close without a
        // report.
        switch (index) {
            case 0:
                interstitialAdManager.finishAd(info);
                break;
            case 1:
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder2.decode(new byte[]{}, 20), info);
                interstitialAdManager2.closeInterstitial(info);
                break;
            case 2:
                bannerAdManager.closeBanner(info);
                break;
            case 3:
                AdEventReporter.report(AdSdkFacade.getManager().getApplication(), StringDecoder.decode(new byte[]{}, 228), info);
                rewardVideoController.destroyAd(info);
                break;
            default:
                break;
        }
    }

    /**
     * 分发获取资源任务
     *
     * @param info 广告信息
     */
    public void loadAD(AdInfo info) {
        // Set before the null check so that the case for hash 112202875, which leaves index
        // untouched on a match, ends at 7.
        int index = 7;
        // A null info is logged and dropped, so neither tasks nor any controller ever sees it.
        if (info == null) {
            Logger.log(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 105));
            return;
        }

        String adType = info.getType();
        String msg = StringDecoder.decode(new byte[]{}, 240) + adType;
        Logger.log(StringDecoder.decode(new byte[]{}, 105), msg);

        // SDK 未初始化时先缓存，初始化成功后再分发
        boolean initSucceeded = AdInitializer.getInstance().getInitSucceeded();
        // Until initialisation succeeds, the request is held under its key, replacing any earlier
        // one with the same key; the callback in loadAdSource replays and then clears them.
        if (!initSucceeded) {
            tasks.put(info.getKey(), info);
            return;
        }

        // Ten type hashes are handled here; the hash -895866265, which openAD shows as a splash,
        // leads to index 5 below.
        switch (adType.hashCode()) {
            case -2143881299:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 253))) {
                    index = -1;
                    break;
                }
                index = 0;
                break;
            case -1733298371:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 4))) {
                    index = -1;
                    break;
                }
                index = 1;
                break;
            case -1643404568:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 175))) {
                    index = -1;
                    break;
                }
                index = 2;
                break;
            case -1396342996:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 114))) {
                    index = -1;
                    break;
                }
                index = 3;
                break;
            case -985760068:
                if (!adType.equals(StringDecoder.decode(new byte[]{}, 155))) {
                    index = -1;
                    break;
                }
                index = 4;
                break;
            case -895866265:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 241))) {
                    index = -1;
                    break;
                }
                index = 5;
                break;
            case 108417:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 41))) {
                    index = -1;
                    break;
                }
                index = 6;
                break;
            case 112202875:
                // 匹配时沿用初始值 7
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 144))) {
                    index = -1;
                }
                break;
            case 115328330:
                if (!adType.equals(StringDecoder.decode(new byte[]{}, 136))) {
                    index = -1;
                    break;
                }
                index = 8;
                break;
            case 433879839:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 83))) {
                    index = -1;
                    break;
                }
                index = 9;
                break;
            default:
                index = -1;
                break;
        }

        // Indexes 0, 1, 2 and 6 and index 8 reach the same NativeAdController object, through
        // loadAdvanceAd and loadNativeAd respectively.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                advanceAdController.loadAdvanceAd(info);
                break;
            case 3:
                interstitialAdManager.loadAd(info);
                break;
            case 4:
                interstitialAdManager2.loadInterstitial(info);
                break;
            case 5:
                // 该类型不加载，直接清除状态并通知失败
                info.clearStatus();
                info.notifyFailed();
                break;
            case 7:
                bannerAdManager.releaseBanner(info);
                break;
            case 8:
                nativeAdController.loadNativeAd(info);
                break;
            case 9:
                rewardVideoController.loadAd(info);
                break;
            default:
                break;
        }
    }

    /**
     * Checking an ad does nothing for this plugin.
     */
    @Override
    public void checkAD(AdInfo adInfo) {
    }

    @Override
    public String getName() {
        // The name is read from ConfigStore on each call and is not cached here.
        return ConfigStore.getInstance().getChannel();
    }
}
