/*
 * Starts DorveBexActivity under Robolectric and checks what it does for the game: launch options,
 * settings, web pages, ad tracking, key locking, analytics upload, device facts, deep links,
 * questionnaires and notifications. Some runs use a local GameServer whose address is given
 * through the app.server.url system property. Messages to the game are seen as log lines under the
 * game-message tag. Helpers poll while idling the main looper and make an app of the device take
 * an intent.
 */
package com.dorvebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.function.BooleanSupplier;

import app.assets.loader.PreferenceStore;
import app.assets.loader.StringCodec;
import app.config2.RemoteConfig;
import app.sdk.ads.manager.AdManager;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sdk.bridge.")
public class DorveBexActivityTest {

    /**
     * Only tests that need a server set this field; stop shuts the server down and clears the
     * address property so later tests don't reach a stopped server.
     */
    private GameServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("app.server.url");
    }

    /** Whether a message for the game held the text. */
    public static boolean unitySent(String message) {
        return unityCount(message) > 0;
    }

    /**
     * Counts every log line under that tag containing the text, so a repeated message counts more
     * than once, as the exit test needs.
     */
    private static int unityCount(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            count += item.msg.contains(message) ? 1 : 0;
        }
        return count;
    }

    /** Runs the main thread until the condition holds (at most 5 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Makes up to 100 passes with a 50 ms sleep each, idling the main looper so callbacks
        // posted by background work run. It returns quietly when time runs out, leaving the check
        // to the caller's assertion.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The server and its address property are set before the activity is built, so the activity's
     * setup already sees them.
     */
    private DorveBexActivity startWithServer() throws Exception {
        server = GameServer.start(0);
        System.setProperty("app.server.url", server.url());
        return Robolectric.buildActivity(DorveBexActivity.class).setup().get();
    }

    /** Has an app of the device take the intent. */
    private static void takenByAnApp(Activity activity, Intent intent) {
        // Registers a package-manager match, so an intent equal to this one resolves to an
        // activity of another package.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "other.app";
        app.activityInfo.name = "other.app.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    @Test
    public void theGameStartsWithItsDeepLinkAndAServerAnswerReachesTheGame() throws Exception {
        server = GameServer.start(0);
        System.setProperty("app.server.url", server.url());
        // An explicit component plus a "room" extra; the assertion expects getLaunchOption to show
        // the extra as a JSON pair.
        Intent intent = new Intent().setComponent(new ComponentName("com.yh.jjsdzz.nearme.gamecenter",
                DorveBexActivity.class.getName())).putExtra("room", "42");
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class, intent).setup().get();
        assertTrue(activity.getLaunchOption().contains("\"room\":\"42\""));

        // useCDKey goes to the server, and the game is expected to receive a message containing
        // the code; the loop waits up to 5 s, idling the main looper each time.
        activity.useCDKey("code-1");
        for (int i = 0; i < 100 && !unitySent("code-1"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The last request the server recorded must have carried a non-empty body.
        assertTrue(server.requests.get(server.requests.size() - 1).body.length() > 0);
        assertTrue(unitySent("code-1"));
    }

    @Test
    public void theSettingsTheGameReadsShipAndItsPagesAreOnTheAppsServer() throws Exception {
        server = GameServer.start(0);
        System.setProperty("app.server.url", server.url());
        DorveBexActivity game = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        // Joins the five settings with spaces so a single assertion checks them all.
        assertEquals("false 1 1 10 true", game.getAuditSwitch() + " " + game.getRedPacketSwitch() + " "
                + game.getTasksActvitys() + " " + game.getVideoLimitOpenNum() + " " + game.isMoreGameBtn());
        game.openRank();
        // Each page opens in a separate web activity loading the server address plus the page
        // path, with the id appended for the integral page.
        assertEquals(server.url() + "/rank", loadedPage());
        game.openNewIntegralActivity("e7");
        assertEquals(server.url() + "/integral/e7", loadedPage());
    }

    /** The address that the last web page the game opened loads. */
    private static String loadedPage() {
        // Idles first so the posted start has run, then builds the started web activity from that
        // intent and reads the last address its WebView loaded.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        com.fenrofen.WebActivity page = Robolectric.buildActivity(com.fenrofen.WebActivity.class, started).setup().get();
        return shadowOf((android.webkit.WebView) page.findViewById(com.yh.jjsdzz.nearme.gamecenter.R.id.ai5)).getLastLoadedUrl();
    }

    @Test
    public void anAdLoadReportsThroughTheAdEventTracker() {
        Robolectric.buildActivity(DorveBexActivity.class).setup();
        app.sdk.ads.manager.AdManager.getInstance().registerAd("{\"platform\":\"gamecenter\"}");
        ShadowLooper.idleMainLooper();
        // Registering an ad with a platform JSON is expected to write at least one line under the
        // tracker's log tag.
        assertFalse(ShadowLog.getLogsForTag("xlsfid").isEmpty());
    }

    @Test
    public void keysAreLockedWhilePausedAndBackAfterResume() {
        ActivityController<DorveBexActivity> controller = Robolectric.buildActivity(DorveBexActivity.class).setup();
        DorveBexActivity activity = controller.get();
        // Pausing turns key handling off, so onKeyDown returns false even for volume up.
        controller.pause();
        assertFalse(activity.getKeyEnable());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        controller.resume();
        // Advances the main looper clock by 600 ms, so a re-enable posted with a delay up to that
        // long has run before the check.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.getKeyEnable());
    }

    @Test
    public void destroyingTheGameUploadsTheAnalyticsRecordsStillWaiting() throws Exception {
        server = GameServer.start(0);
        System.setProperty("app.server.url", server.url());
        ActivityController<DorveBexActivity> controller = Robolectric.buildActivity(DorveBexActivity.class).setup();
        // The activity is paused and stopped but not destroyed; the 300 ms waits give background
        // work time, and the event must not have been uploaded yet.
        controller.pause().stop();
        Thread.sleep(300);
        // Adds the event name to the allowed set of RemoteConfig so TJCustomEvent accepts it.
        RemoteConfig.getInstance().allowed.add("quest_done");
        controller.get().TJCustomEvent("quest_done");
        // The upload shows up as request text that holds the JSON pair for this event name.
        BooleanSupplier uploaded = () -> server.requests.toString().contains("\"event\":\"quest_done\"");
        Thread.sleep(300);
        assertFalse(uploaded.getAsBoolean());

        // Destroying the activity is what sends the waiting records; await then polls until the
        // request arrives.
        controller.destroy();
        await(uploaded);
        assertTrue(uploaded.getAsBoolean());
    }

    @Test
    public void theAdSettingsAreReadAgainWithTheAppStarted() {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        activity.updateADCfg();
        // assertSame requires the very Application instance of the activity, not merely an equal
        // one.
        assertSame(activity.getApplication(), AdManager.getInstance().getApplication());
    }

    @Test
    public void theSignatureIsTheMd5OfTheSigningCertificate() {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        // Replaces the package's signatures with one built from a short hex string; getSignature
        // must return the fixed 32-digit lowercase hex value.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("3082abcd")};
        assertEquals("eadf6a4e69edeeba78bf6d5bfcf34910", activity.getSignature());
    }

    @Test
    public void harmonyOsAndTheAppStoreAreWhatTheDeviceHas() {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        // Both values are 0 on the plain emulated device, and 1 after the
        // hw_sc.build.platform.version property is overridden and an app takes the market details
        // intent for this package.
        assertEquals(0, activity.getIsHarmonyOs());
        assertEquals(0, activity.getMarketType());

        ShadowSystemProperties.override("hw_sc.build.platform.version", "3.0.0");
        takenByAnApp(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        assertEquals(1, activity.getIsHarmonyOs());
        assertEquals(1, activity.getMarketType());
    }

    @Test
    public void theUpdateCheckAsksTheServersUpdatePathAndHandsItsAnswerToTheGame() throws Exception {
        // getVerForNet requests GET /update; the server's "{}" reaches the game in a message
        // holding "({})" and is kept for getUpdateInfo.
        DorveBexActivity activity = startWithServer();
        activity.getVerForNet();
        await(() -> unitySent("({})"));
        assertTrue(server.requests.toString().contains("GET /update"));
        assertEquals("{}", activity.getUpdateInfo());
    }

    @Test
    public void theAppsKeysAreTheManifestsSettings() {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        // All four values are read during setup; prjid and appid share the same value here.
        assertEquals("game-android", activity.getAppKey());
        assertEquals("1001", activity.getPrjid());
        assertEquals("1001", activity.getAppid());
        assertEquals("1", activity.getLsn());
    }

    @Test
    public void theBackKeyAndOpenExitGameEndInTheGamesExit() {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        // Back and openExitGame each send one destroy message to the game, so the count goes from
        // 1 to 2; the idle lets the posted work of openExitGame run.
        activity.onBackPressed();
        assertEquals(1, unityCount("destroy"));
        activity.openExitGame();
        ShadowLooper.idleMainLooper();
        assertEquals(2, unityCount("destroy"));
    }

    @Test
    public void aDeepLinkAnswers0WhenAnAppTakesItAnd1WhenNone() {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        // checkActivities(true) makes starting an intent that nothing resolves throw, and
        // openDeepLink then answers 1. Once an app takes the link, it answers 0 and the started
        // intent carries the link.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(1, activity.openDeepLink("game://room/42"));

        takenByAnApp(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("game://room/42")));
        assertEquals(0, activity.openDeepLink("game://room/42"));
        assertEquals("game://room/42", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theAccountIdIsKeptForTheAnalytics() {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        activity.setAccountId("player-7");
        // the analytics keep it under a hidden key (SessionTracker.java:43), "" here
        assertEquals("player-7", PreferenceStore.getString("", ""));
    }

    @Test
    public void theGamesParametersComeBackWithTheirId() throws Exception {
        DorveBexActivity activity = startWithServer();
        // initGameConfig sends its id to the server, where the last body decodes with StringCodec
        // to "[7001]"; the game then receives a message holding "(7001)".
        activity.initGameConfig(7001);
        await(() -> unitySent("(7001)"));
        assertTrue(unitySent("(7001)"));
        assertEquals("[7001]", StringCodec.decode(server.requests.get(server.requests.size() - 1).body));
    }

    @Test
    public void theQuestionnairesAnswerReachesTheGame() {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        activity.openQuestionnaire("http://127.0.0.1/q");
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result gives "(false)" and result code 2 gives "(true)".
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(unitySent("(false)"));

        activity.openQuestionnaire("http://127.0.0.1/q");
        page = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(page.intent, 2, null);
        ShadowLooper.idleMainLooper();
        assertTrue(unitySent("(true)"));
    }

    @Test
    public void aNotificationShownTellsTheGame() {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        // the push answer's object, method and text are hidden strings (DorveBexActivity.java:1698-1704)
        assertFalse(unitySent(".()"));
        // Before the call no such message was logged; after notifyNotification and an idle one is.
        activity.notifyNotification(3, "Energy full", 0, 0, null);
        ShadowLooper.idleMainLooper();
        assertTrue(unitySent(".()"));
    }
}
