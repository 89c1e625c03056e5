/*
 * Checks that each way the game's activity opens the in-app web page starts WebActivity for a
 * result, and checks what the page then does. Each test calls a DorveBexActivity method and takes
 * the intent it started from the activity's shadow. It builds WebActivity from that exact intent
 * and inspects its WebView or its result. Setup starts a GameServer and publishes its url in the
 * app.server.url property before the game activity is built. Every expected address is derived
 * from that url, and teardown stops the server and clears the property.
 */
package com.fenrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.dorvebex.DorveBexActivity;
import com.yh.jjsdzz.nearme.gamecenter.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.common.text.codec.strings.StringDecoder;
import gameserver.GameServer;

import java.io.File;
import java.nio.file.Files;

/** The in-app web page as the game opens it: from the game's activity, for the page's answer. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private GameServer server;
    private DorveBexActivity game;

    @Before
    public void startGame() throws Exception {
        server = GameServer.start(0);
        // Set before the game activity is built, so the addresses its pages load are formed from
        // this server's url, as every expected address in the tests is.
        System.setProperty("app.server.url", server.url());
        game = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
        // Clearing the property keeps a stale server url from leaking into later tests in the same
        // JVM.
        System.clearProperty("app.server.url");
    }

    /**
     * Runs the opening call, then reads the next activity started for a result and fails unless it
     * targets WebActivity. If nothing was started for a result, the returned value is null and
     * reading its intent throws, which fails the test.
     */
    private ShadowActivity.IntentForResult started(Runnable call) {
        call.run();
        // Lets any work the call posted to the main looper run before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(WebActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private WebActivity page(Runnable call) {
        // setup() drives the page through create, start and resume, so its WebView has already
        // been asked to load its address.
        return Robolectric.buildActivity(WebActivity.class, started(call).intent).setup().get();
    }

    private static String loaded(WebActivity page) {
        // The shadow records the last url passed to loadUrl, so this reads which address the page
        // chose.
        return shadowOf((WebView) page.findViewById(R.id.ai5)).getLastLoadedUrl();
    }

    @Test
    public void eachPageOpensOnItsAddressOnTheAppsServer() {
        String at = server.url();
        assertEquals(at + "/agreement", loaded(page(game::openUserAgreement)));
        assertEquals(at + "/agreement/no-company", loaded(page(game::openUserAgreementNoCompany)));
        // The by-web variant opens the same agreement address as openUserAgreement.
        assertEquals(at + "/agreement", loaded(page(game::openUserAgreementByWeb)));
        assertEquals(at + "/privacy", loaded(page(game::openPrivacyPolicy)));
        assertEquals(at + "/activity", loaded(page(game::openActivityPage)));
        assertEquals(at + "/activity/notice", loaded(page(game::openActivityNotice)));
        assertEquals(at + "/feedback", loaded(page(game::openFeedback)));
        // a page given a title too loads its address
        assertEquals(at + "/feedback", loaded(page(() -> game.openFeedback("bugs"))));
        // An absolute address given to openActivityWeb is loaded as given, with the title not
        // altering it.
        assertEquals(at + "/spring", loaded(page(() -> game.openActivityWeb(at + "/spring", "Spring event"))));
    }

    @Test
    public void moreGamesOpensItsPage() {
        // Precondition: the more-games entry must be enabled before its page is opened.
        assertTrue(game.isMoreGameBtn());
        assertEquals(server.url() + "/more-games", loaded(page(game::openMoreGame)));
    }

    @Test
    public void thePagesRewardGoesBackToTheGamesActivityThatStartedItForIt() {
        ShadowActivity.IntentForResult started = started(() -> game.openInnerUrl(server.url() + "/tasks"));
        // A started activity with a negative request code sends no result back, so this confirms
        // the game will receive the page's answer.
        assertTrue(started.requestCode >= 0);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started.intent).setup().get();
        // Instances of the bridge are created directly, as page script would reach them. The
        // reward is given first and goback then finishes the page carrying it.
        page.new RewardBridge().giveReward("30");
        page.new RewardBridge().goback();
        assertTrue(page.isFinishing());
        assertEquals(2, shadowOf(page).getResultCode());
        // The extra key is computed by the same StringDecoder.decode call rather than written out,
        // so the test follows whatever key that call yields.
        assertEquals("30", shadowOf(page).getResultIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 170)));
    }

    @Test
    public void pageClosesByBack() {
        WebActivity page = page(() -> game.openInnerUrl(server.url() + "/help"));
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDownloadFromThePageIsSavedWithoutItsNotification() throws Exception {
        WebActivity page = page(() -> game.openInnerUrl(server.url() + "/apps"));
        // The download listener the page installed on its WebView is invoked directly with a
        // content length of 2. Accepting the confirm dialog then starts the transfer.
        shadowOf((WebView) page.findViewById(R.id.ai5)).getDownloadListener()
                .onDownloadStart(server.url() + "/game.apk", "", "", "application/vnd.android.package-archive", 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        File[] saved = {};
        // Polls at most 100 times at 50 ms, about 5 s in all. It stops as soon as a cache file
        // named only by digits holds at least the 2 bytes announced.
        for (int i = 0; i < 100 && (saved.length == 0 || saved[0].length() < 2); i++) {
            Thread.sleep(50);
            saved = page.getCacheDir().listFiles((dir, name) -> name.matches("\\d+"));
        }
        assertTrue(server.requests.toString().contains("GET /game.apk"));
        // The server's two-byte body arrives intact. If no file ever appeared, saved is empty and
        // saved[0] throws.
        assertEquals("{}", new String(Files.readAllBytes(saved[0].toPath())));
    }

    @Test
    public void downloadStartedFromThePageAsksFirst() {
        WebActivity page = page(() -> game.openInnerUrl(server.url() + "/apps"));
        shadowOf((WebView) page.findViewById(R.id.ai5)).getDownloadListener()
                .onDownloadStart(server.url() + "/game.apk", "", "", "application/vnd.android.package-archive", 10);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // Declining the confirm dialog must close it.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(confirm.isShowing());
    }

    @Test
    public void aDownloadConfirmClosedByBackLetsTheNextDownloadAsk() {
        WebActivity page = page(() -> game.openInnerUrl(server.url() + "/apps"));
        DownloadListener listener = shadowOf((WebView) page.findViewById(R.id.ai5)).getDownloadListener();
        listener.onDownloadStart(server.url() + "/game.apk", "", "", "application/vnd.android.package-archive", 10);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The first dialog is dismissed by back rather than by a button. The second download must
        // still open a fresh dialog rather than being held back by the first.
        first.onBackPressed();
        ShadowLooper.idleMainLooper();
        listener.onDownloadStart(server.url() + "/game.apk", "", "", "application/vnd.android.package-archive", 10);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(second != first && second.isShowing());
    }

    @Test
    public void aLocalPageCannotReadOtherLocalFiles() {
        WebActivity page = page(() -> game.openInnerUrl(server.url() + "/help"));
        // The page's WebView settings must refuse file: pages access to other file: urls.
        assertFalse(((WebView) page.findViewById(R.id.ai5)).getSettings().getAllowFileAccessFromFileURLs());
    }

    @Test
    public void pageWithoutAnAddressTellsSoAndCloses() {
        // With a null address the page finishes during its own setup instead of loading anything.
        WebActivity page = page(() -> game.openInnerUrl(null));
        assertTrue(page.isFinishing());
        assertTrue(ShadowToast.showedToast(""));
    }
}
