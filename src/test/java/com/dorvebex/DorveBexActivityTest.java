package com.dorvebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sdk.bridge.")
public class DorveBexActivityTest {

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
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theGameStartsWithItsDeepLinkAndAServerAnswerReachesTheGame() throws Exception {
        server = GameServer.start(0);
        System.setProperty("app.server.url", server.url());
        Intent intent = new Intent().setComponent(new ComponentName("com.yh.jjsdzz.nearme.gamecenter",
                DorveBexActivity.class.getName())).putExtra("room", "42");
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class, intent).setup().get();
        assertTrue(activity.getLaunchOption().contains("\"room\":\"42\""));

        activity.useCDKey("code-1");
        for (int i = 0; i < 100 && !unitySent("code-1"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(server.requests.get(server.requests.size() - 1).body.length() > 0);
        assertTrue(unitySent("code-1"));
    }

    @Test
    public void theSettingsTheGameReadsShipAndItsPagesAreOnTheAppsServer() throws Exception {
        server = GameServer.start(0);
        System.setProperty("app.server.url", server.url());
        DorveBexActivity game = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        assertEquals("false 1 1 10 true", game.getAuditSwitch() + " " + game.getRedPacketSwitch() + " "
                + game.getTasksActvitys() + " " + game.getVideoLimitOpenNum() + " " + game.isMoreGameBtn());
        game.openRank();
        assertEquals(server.url() + "/rank", loadedPage());
        game.openNewIntegralActivity("e7");
        assertEquals(server.url() + "/integral/e7", loadedPage());
    }

    /** The address that the last web page the game opened loads. */
    private static String loadedPage() {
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
        assertFalse(ShadowLog.getLogsForTag("xlsfid").isEmpty());
    }

    @Test
    public void keysAreLockedWhilePausedAndBackAfterResume() {
        ActivityController<DorveBexActivity> controller = Robolectric.buildActivity(DorveBexActivity.class).setup();
        DorveBexActivity activity = controller.get();
        controller.pause();
        assertFalse(activity.getKeyEnable());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        controller.resume();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(activity.getKeyEnable());
    }
}
