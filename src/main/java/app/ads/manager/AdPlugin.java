/*
 * Routes ad requests for one ad source to per-kind agents. loadAD, openAD, closeAD and
 * clearTimeOutAd each read the AdInfo's type string and call the matching agent, and report
 * unmatched types back through AdInfo.notifyError. Subclasses assign the public agent fields and
 * override the hooks, and an agent left null makes requests of its kind do nothing. loadAD holds
 * requests back on the main thread while the init agent reports it is not initialized or a load
 * delay is set, so loadAdSource, which starts init, has to run before loads can reach the agents.
 */
package app.ads.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.agent.BannerAgent;
import app.ads.agent.BaseAgent;
import app.ads.agent.InitAgent;
import app.ads.agent.InterstitialAgent;
import app.ads.agent.MsgAgent;
import app.ads.agent.RewardVideoAgent;
import app.ads.agent.SplashAgent;
import app.ad.NativeAd2;
import app.sdk.ads.manager.AdInfo;
import app.net.log.Logger;
import app.assets.loader.MainThread;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public abstract class AdPlugin {

    /**
     * Agent fields are public and start null. Every routing method checks for null, so an unset
     * agent turns requests of its kind into no-ops rather than errors.
     */
    public MsgAgent baseMsgAgent;//消息处理
    public InterstitialAgent baseIntersitialAgent;//插屏广告
    public BannerAgent baseBannerAgent;//Banner
    public RewardVideoAgent baseRewardVideoAgent;//视频
    public SplashAgent baseSplashAgent;//splash
    public InitAgent baseInitAgent;//initAgent
    /**
     * Set while AdPlugin's constructor runs, so an overriding getLogTag is called before the
     * subclass's own fields are assigned and must not depend on them.
     */
    public String TAG = getLogTag();//log Tag

    /**
     * An override changes the tag used by every Logger call in this class.
     */
    public String getLogTag() {
        return AdPlugin.class.getSimpleName();
    }


    //加载广告前的延迟时间,单位秒
    private int delayLoadAdTime = 0;

    /**
     * The value is in seconds, since loadAD multiplies it by 1000. A nonzero value delays every
     * load until the first delayed load fires and resets it to 0.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    //加载广告
    public void loadAD(final AdInfo adInfo) {
        Logger.d(TAG, StringDecoder.decode(new byte[]{}, 134) + adInfo.getType());
        String type = adInfo.getType();

        // && binds tighter than ||, so this reads as (init agent present and not initialized) or a
        // delay is set; with no init agent only the delay counts. Example: with delay 3 and the
        // SDK not initialized, loadAD re-runs every 2000 ms until initialized, then waits 3000 ms,
        // zeroes the delay and dispatches.
        if (baseInitAgent != null && !baseInitAgent.initialized || delayLoadAdTime != 0) {
            Logger.d(TAG, adInfo.getSourceName() + StringDecoder.decode(new byte[]{}, 176) + adInfo.getType());
            //SDK未初始化时等待2秒后重新调用,否则按延迟时间重新调用
            MainThread.runOnMainThreadDelayed(
                    baseInitAgent != null && !baseInitAgent.initialized ? new Runnable() {
                        @Override
                        public void run() {
                            // The not-initialized retry leaves delayLoadAdTime untouched, so a
                            // configured delay still applies once the SDK is ready.
                            loadAD(adInfo);
                        }
                    } : new Runnable() {
                        @Override
                        public void run() {
                            // Clearing the shared delay before retrying lets this call fall
                            // through to dispatch, and lets later loads skip the wait too.
                            delayLoadAdTime = 0;
                            loadAD(adInfo);
                        }
                    },
                    baseInitAgent != null && !baseInitAgent.initialized ? 2000 : delayLoadAdTime * 1000
            );
        } else {
            dispatch(type, adInfo);
        }
    }

    /**
     * Compares type against each known type string in order and calls only the first match. A
     * match whose agent is null drops the request without an error; only a type matching no branch
     * reaches notifyError. type must be non-null because equals is called on it.
     */
    private void dispatch(String type, AdInfo adInfo) {
        // The message agent serves several types, each mapped to its own method: handleMessage,
        // handleRequest, showDialog, showNative or handleClose.
        if (type.equals(StringDecoder2.decode(new byte[]{}, 106))) {
            if (baseMsgAgent != null)
                baseMsgAgent.handleMessage(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 129))) {//banner
            if (baseBannerAgent != null)
                baseBannerAgent.loadAd(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 171))) {//插屏
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.loadAd(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 1))) {//开屏
            if (baseSplashAgent != null)
                baseSplashAgent.loadAd(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 84))) {
            if (baseMsgAgent != null)
                baseMsgAgent.handleRequest(adInfo);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 30))) {
            if (baseMsgAgent != null)
                baseMsgAgent.showDialog(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 57))
                || type.equals(StringDecoder2.decode(new byte[]{}, 119))) {
            // Either of the two type strings above selects the native path.
            if (baseMsgAgent != null)
                baseMsgAgent.showNative(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 252))) {//视频
            if (baseRewardVideoAgent != null)
                baseRewardVideoAgent.loadAd(adInfo);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 93))) {
            if (baseMsgAgent != null)
                baseMsgAgent.handleClose(adInfo);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 39))) {
            // The second interstitial load goes to the same interstitial agent through
            // loadSecondAd.
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.loadSecondAd(adInfo);
        } else {
            // Unmatched types are reported through the AdInfo itself, with an empty first
            // argument.
            adInfo.notifyError("", StringDecoder.decode(new byte[]{}, 6));
        }
    }


    //打开广告
    public void openAD(AdInfo adInfo, ViewEventCallback adListener) {
        Logger.d(TAG, StringDecoder2.decode(new byte[]{}, 215) + adInfo.getType());
        String type = adInfo.getType();
        // This type is accepted without any call so that it does not fall into the error branch.
        // Only the banner and splash agents below receive adListener.
        if (type.equals(StringDecoder.decode(new byte[]{}, 157))) {
            //该类型无需打开
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 23))) {
            if (baseBannerAgent != null)
                baseBannerAgent.openAd(adInfo, adListener);
        } else if (type.equals(StringDecoder2.decode(new byte[]{}, 101))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.openAd(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 125))) {
            if (baseSplashAgent != null)
                baseSplashAgent.openAd(adInfo, adListener);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 197))) {
            if (baseRewardVideoAgent != null)
                baseRewardVideoAgent.openAd(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 108))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.openSecondAd(adInfo);
        } else {
            adInfo.notifyError("", StringDecoder.decode(new byte[]{}, 208));
        }
    }



    /**
     * Empty default, overridden by sources that support a combined load and show.
     */
    public void loadAndShowAD(AdInfo adInfo) {
    }

    //关闭广告
    public void closeAD(AdInfo adInfo) {
        Logger.d(TAG, StringDecoder.decode(new byte[]{}, 135) + adInfo.getType());
        String type = adInfo.getType();
        // Two interstitial types route to closeSecondAd and closeAd respectively, and the splash
        // branch passes no AdInfo to its closeAd.
        if (type.equals(StringDecoder.decode(new byte[]{}, 148))) {
            if (baseBannerAgent != null)
                baseBannerAgent.closeAd(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 35))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.closeSecondAd(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 222))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.closeAd(adInfo);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 44))) {
            if (baseSplashAgent != null)
                baseSplashAgent.closeAd();
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 64))) {
            if (baseRewardVideoAgent != null)
                baseRewardVideoAgent.closeAd(adInfo);
        } else {
            adInfo.notifyError("", StringDecoder.decode(new byte[]{}, 109));
        }
    }

    //用配置初始化广告SDK
    public void loadAdSource(ConfigStore config) {
        // Init is skipped once initialized is true. The callback overrides nothing, so completion
        // is seen only through the initialized flag that loadAD polls.
        if (baseInitAgent != null) {
            if (!baseInitAgent.initialized) {
                baseInitAgent.init(config, new InitAgent.InitCallback() {
                });
            }
        }

    }

    //检测广告
    public abstract void checkAD(AdInfo adInfo);

    //拿到渠道的名称
    public abstract String getName();


    //获取原生广告,默认没有
    public NativeAd2 getNativeAd(AdInfo adInfo) {
        // Null means this source offers no native ad, so callers must check for it.
        return null;
    }

    //删除广告位
    public void clearTimeOutAd(AdInfo adInfo) {
        // Chooses one agent from the type, with the first matching branch winning, then removes
        // the ad by its id. An unknown type reports an error and removes nothing, and a known type
        // whose agent is null is silently ignored.
        String adType = adInfo.getType();
        Logger.d(TAG, StringDecoder.decode(new byte[]{}, 57) + adInfo.getType());
        BaseAgent baseAgent = null;
        if (adType.equals(StringDecoder2.decode(new byte[]{}, 177))) {
            baseAgent = baseBannerAgent;
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 198))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 207))) {
            baseAgent = baseIntersitialAgent;
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 167))) {
            baseAgent = baseRewardVideoAgent;
        } else if (adType.equals(StringDecoder2.decode(new byte[]{}, 121))) {
            baseAgent = baseSplashAgent;
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 194))
                || adType.equals(StringDecoder2.decode(new byte[]{}, 177))
                || adType.equals(StringDecoder.decode(new byte[]{}, 161))
                || adType.equals(StringDecoder.decode(new byte[]{}, 191))
                || adType.equals(StringDecoder.decode(new byte[]{}, 64))
                || adType.equals(StringDecoder.decode(new byte[]{}, 52))
                || adType.equals(StringDecoder.decode(new byte[]{}, 117))
                || adType.equals(StringDecoder.decode(new byte[]{}, 150))) {
            // Every type in this branch clears through the message agent.
            baseAgent = baseMsgAgent;
        } else {
            adInfo.notifyError("", StringDecoder2.decode(new byte[]{}, 228));
        }

        // removeAd is reached through BaseAgent, so all agent kinds share one removal entry point
        // keyed by ad id.
        if (baseAgent != null)
            baseAgent.removeAd(adInfo.getAdId());


    }


    //初始化渠道
    public boolean init(Activity activity) {
        // The default reports success without doing any work.
        return true;
    }

    //显示开屏
    public void openSplash(String appId, String codeID, String openID, String splashId) {
        if (baseSplashAgent != null) {
            // Hands the current init agent to the splash agent on every call, so a baseInitAgent
            // assigned after construction still reaches it before openSplash runs.
            baseSplashAgent.initAgent = baseInitAgent;
            baseSplashAgent.openSplash(appId, codeID, openID, splashId);
        } else {
            // Without a splash agent the request is only logged as an error, and no callback is
            // made.
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, 157));
        }
    }

    //activity生命周期
    public void onResume() {
    }

    /**
     * Lifecycle hooks are empty defaults, overridden by sources that react to activity events.
     */
    public void onPause() {

    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        // Returning false reports the back press as not handled by this source.
        return false;
    }

    //application--- start
    public void applicationOnCreate(Application application) {

    }

    /**
     * The application-level hooks are also empty by default.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
    }
    //application--- end

}
