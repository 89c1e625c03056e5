package sdk.bridge;

import androidx.lifecycle.LifecycleObserver;

/**
 * The facade the game's activity calls: it hands each call to the part of the app that does the job and posts the
 * results to the activity on EventBus (sdk.core.bridge.EventListener, AdEvent).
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

    // ---------------------------------------------------------------------------------------------
    // section: lifecycle and wiring (issue 12)
    // ---------------------------------------------------------------------------------------------



    // end of section: lifecycle and wiring (issue 12)

    // ---------------------------------------------------------------------------------------------
    // section: analytics (issue 5)
    // ---------------------------------------------------------------------------------------------



    // end of section: analytics (issue 5)

    // ---------------------------------------------------------------------------------------------
    // section: ads (issues 6 and 7)
    // ---------------------------------------------------------------------------------------------



    // end of section: ads (issues 6 and 7)

    // ---------------------------------------------------------------------------------------------
    // section: pay and orders (issue 8)
    // ---------------------------------------------------------------------------------------------



    // end of section: pay and orders (issue 8)

    // ---------------------------------------------------------------------------------------------
    // section: login, social and real-name (issue 9)
    // ---------------------------------------------------------------------------------------------



    // end of section: login, social and real-name (issue 9)

    // ---------------------------------------------------------------------------------------------
    // section: web pages, update, exit and system (issue 10)
    // ---------------------------------------------------------------------------------------------

    // The pages' addresses go in under the extra names the web activities read them by.
    private static final String PAGE_URL = app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 13);
    private static final String PAGE_TITLE = app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 168);
    private static final String DIALOG_PAGE_URL = app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 180);
    private static final long SHOCK_MILLIS = 400;

    private static android.content.Context appContext() {
        return adsdk.facade.core.AdSdkFacade.getManager().getContext();
    }

    private static void start(android.content.Intent intent) {
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            appContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            app.net.log.Logger.e("SdkFacade", "no activity for " + intent, e);
        }
    }

    /** The in-app web page (com.fenrofen.WebActivity); a page without an address shows its own notice and closes. */
    private static void openWeb(String url, String title) {
        android.content.Intent intent = new android.content.Intent(appContext(), com.fenrofen.WebActivity.class).putExtra(PAGE_URL, url);
        if (title != null) {
            intent.putExtra(PAGE_TITLE, title);
        }
        start(intent);
    }

    public void openUserAgreement() {
        openWeb(null, null);
    }

    public void openUserAgreementNoCompany() {
        openWeb(null, null);
    }

    public void openUserAgreementByWeb() {
        openWeb(null, null);
    }

    public void openPrivacyPolicy() {
        openWeb(null, null);
    }

    public void openActivityPage() {
        openWeb(null, null);
    }

    public void openActivityNotice() {
        openWeb(null, null);
    }

    public void openFeedback() {
        openWeb(null, null);
    }

    public void openFeedback(String module) {
        openWeb(null, module);
    }

    public void openFeedback(String module, String extra) {
        openWeb(null, module);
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

    /** The page that reports its state to ToggleHolder (com.ixlefen.WebActivity). */
    public void openDialogWeb(String url, String sourceId) {
        start(new android.content.Intent(appContext(), com.ixlefen.WebActivity.class).putExtra(DIALOG_PAGE_URL, url));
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
        app.toast.ToastUtils.show2(appContext(), message);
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
                if (android.os.Build.VERSION.SDK_INT >= 26) {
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
            }
        }, delay);
    }

    /** Asks for the permissions (names separated by commas) over the top activity, request code 1: the game's
     * activity hands the answer to the game. */
    public void requestPermissions(String permissions) {
        android.app.Activity activity = adsdk.facade.core.AdSdkFacade.getManager().getTopActivity();
        if (activity != null && android.os.Build.VERSION.SDK_INT >= 23) {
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
        app.hub.base.activity.state.PopupManager.exitApp(app.hub.base.activity.state.PopupManager.getInstance());
    }

    // end of section: web pages, update, exit and system (issue 10)

    // ---------------------------------------------------------------------------------------------
    // section: server-backed game features (issue 11)
    // ---------------------------------------------------------------------------------------------



    // end of section: server-backed game features (issue 11)
}
