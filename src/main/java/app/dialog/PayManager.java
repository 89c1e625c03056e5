package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import com.login.auth.LoginResult;
import com.reyun.tracking.utils.AppInfo;

import adsdk.facade.core.AdSdkFacade;
import app.ads.manager.ConfigStore;
import app.net.log.Logger;
import sdk.bridge.SdkFacade;

/**
 * The pay core: the pay channels by pay type, the minors' pay limit, the order store and the listener that hands each
 * order's result on. An order goes through processPayOrder, is paid through the channel of its pay type (count) and
 * comes back through dispatchOrder.
 */
public class PayManager {

    private static final String TAG = "PayManager";
    private static final String MORE_GAME = "more_game";
    private static final PayManager INSTANCE = new PayManager();

    /** The game's real-name state. */
    public interface CertificationListener {
    }

    /** Hands on the channel's sign-ins and each order's result. */
    public interface ChannelListener {
        void onLogin(LoginResult result);

        void onPay(ConfigParams params);
    }

    /** Told of each order before it is paid. */
    public interface PayResultListener {
        void onResult(ConfigParams params);

        void onFail();
    }

    final SparseArray<PayChannel> channels = new SparseArray<>();
    final QuotaManager quota = new QuotaManager();
    private Application application;
    private ChannelListener channelListener;
    private CertificationListener certificationListener;
    private Runnable certificationCallback;
    private Runnable openExitGameCallback;
    private Runnable privilegeCallback;
    private MessageDialog loadingDialog;
    private int defaultPayType = 10;

    public static PayManager obtain() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        this.application = app;
    }

    public void applicationOnCreate(Application app) {
        this.application = app;
    }

    /** Opens the pay channels the pay-fail dialog names (10 and 11) and the minors' pay limit. */
    public void init(Context context) {
        channels.clear();
        channels.put(10, new PayChannel(context, 10));
        channels.put(11, new PayChannel(context, 11));
        quota.init(TAG);
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnStart(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
    }

    public void activityOnNewIntent(Intent intent) {
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public PayChannel findChannel(int payType) {
        return channels.get(payType);
    }

    public int getDefaultPayType() {
        return defaultPayType;
    }

    public void setDefaultPayType(int payType) {
        this.defaultPayType = payType;
    }

    public void setRequestedPayType(int payType) {
        setDefaultPayType(payType);
    }

    public void mapPayType(int payType) {
        setDefaultPayType(payType);
    }

    public void setChannelListener(ChannelListener listener) {
        this.channelListener = listener;
    }

    /** Pays the order through the channel of its pay type, unless the minors' pay limit blocks it. */
    public void processPayOrder(ConfigParams order) {
        PayChannel channel = findChannel(order.getCount());
        if (channel == null || !channel.isAvailable()) {
            order.setStatus(-1);
            order.setMessage("no pay channel for pay type " + order.getCount());
        } else if (quota.checkQuota(order.getLevel())) {
            order.setStatus(1);
            order.setMessage("blocked by the minors' pay limit");
        } else {
            channel.pay(order);
        }
        dispatchOrder(order);
    }

    /** Hands the order's result on: counts what was paid, keeps the order and tells the listener. */
    public void dispatchOrder(ConfigParams order) {
        Logger.log(TAG, "order " + order.getUrl() + " status " + order.getStatus() + " " + order.getMessage());
        quota.onPayResult(order);
        ReportManager.getInstance().saveOrder(order);
        if (channelListener != null) {
            channelListener.onPay(order);
        }
    }

    /** Keeps the order's new state. */
    public void queueOrder(ConfigParams order) {
        ReportManager.getInstance().saveOrder(order);
    }

    public void reportPayEvent(String a, String b, int c, String d, String e, String f, int g, int h, String i) {
        Logger.log(TAG, "pay event " + a + " " + b + " " + c + " " + d + " " + e + " " + f + " " + g + " " + h + " " + i);
    }

    public void showLoadingDialog() {
        Activity activity = AdSdkFacade.getManager().getTopActivity();
        if (activity != null) {
            loadingDialog = new MessageDialog(activity, 0, "");
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isCertificationed() {
        return false;
    }

    public void openCertification(CertificationListener listener) {
        this.certificationListener = listener;
    }

    public void setCCertificationListener(CertificationListener listener) {
        this.certificationListener = listener;
    }

    public void setCertificationCallback(Runnable callback) {
        this.certificationCallback = callback;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        this.openExitGameCallback = callback;
    }

    public void setvivoPrivilegeGame(Runnable callback) {
        this.privilegeCallback = callback;
    }

    /** The channel's privilege state; 1 runs the game's privilege callback. */
    public void setPrivilegeStatus(int status) {
        if (status == 1 && privilegeCallback != null) {
            privilegeCallback.run();
        }
    }

    public boolean isExitGame() {
        return false;
    }

    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }

    /** Whether the app has a more-games page: its setting more_game, the page's path on the app's server. */
    public boolean isMoreGame() {
        return !ConfigStore.getInstance().getValue(MORE_GAME).isEmpty();
    }

    /** Opens the more-games page in the app's web page. */
    public void openMoreGame() {
        SdkFacade.getInstance().openInnerUrl(AppInfo.serverUrl(ConfigStore.getInstance().getValue(MORE_GAME), ""));
    }

    /** 1 when an app store on the device opens the app's store page (openMarket), else 0. */
    public int getMarketType() {
        return application.getPackageManager().resolveActivity(marketPage(application.getPackageName()), 0) != null ? 1 : 0;
    }

    private static Intent marketPage(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /** Opens the app store's page of the package. */
    public boolean openMarket(String packageName) {
        Intent intent = marketPage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            application.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public boolean openAppraise() {
        return openMarket(application.getPackageName());
    }
}
