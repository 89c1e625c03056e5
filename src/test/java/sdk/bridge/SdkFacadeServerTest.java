/*
 * Sends the game's server-backed calls, through SdkFacade and DorveBexActivity, to a GameServer
 * started fresh for each test and published as app.server.url. It then checks the path and decoded
 * body the server got, and what came back to the game. EventBus subscribers collect what reaches
 * the game: each GameEvent as its type followed by its argument list, and each posted String as it
 * is. call, waitUntil and got poll with short sleeps, idling the main looper where answers are
 * delivered. Some tests use answering, a plain HttpServer with a fixed reply, to control what the
 * game receives.
 */
package sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.assets.loader.StringCodec;
import com.dorvebex.DorveBexActivity;
import com.dorvebex.DorveBexActivityTest;
import gameserver.GameServer;
import sdk.core.bridge.GameEvent;

/** The game's calls to the facade's server-backed features: what the game's server got and what reached the game. */
@RunWith(RobolectricTestRunner.class)
public class SdkFacadeServerTest {

    private final SdkFacade facade = SdkFacade.getInstance();
    /**
     * A copy-on-write list lets waitUntil and the assertions read it while subscribers may still
     * be adding to it.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private GameServer server;

    @Before
    public void start() throws Exception {
        server = GameServer.start(0);
        System.setProperty("app.server.url", server.url());
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // The game-system URL is held by the facade singleton; clearing it keeps one test's
        // override from redirecting the next test's calls.
        facade.setGameSystemUrl(null);
        EventBus.getDefault().unregister(this);
        server.stop();
        System.clearProperty("app.server.url");
    }

    @Subscribe
    public void event(GameEvent event) {
        // For example, a type-7 event with arguments 0, [] and {} is stored as "7 [0, [], {}]",
        // the form the expected strings below use.
        events.add(event.getType() + " " + Arrays.asList(event.getArgs()));
    }

    @Subscribe
    public void event(String event) {
        events.add(event);
    }

    /** Runs the main thread, where the answers arrive, until the condition holds (at most 4 s). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 20 ms. It returns quietly when time runs out and leaves the
        // failure to the assertions.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling after each sleep runs the answers posted to the main thread, so their events
            // are delivered during the wait.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Makes the game's call, waits for what reaches the game, and gives the last request the facade posted (the
     * app's own start may get its settings meanwhile) and that. */
    private String call(Runnable game) throws InterruptedException {
        events.clear();
        game.run();
        waitUntil(() -> !events.isEmpty());
        GameServer.Request got = null;
        for (GameServer.Request request : server.requests) {
            // Keeps the last POST and skips other methods. If no POST was recorded, got stays null
            // and the return line throws a NullPointerException.
            got = "POST".equals(request.method) ? request : got;
        }
        // For example, netCashWithdraw("r", 2, 1.5f) gives POST, /netCashWithdraw and the
        // StringCodec-decoded body ["r",2,1.5], followed by the collected events.
        return got.method + " " + got.path + " " + StringCodec.decode(got.body) + " -> " + events;
    }

    /** The game's activity, started as the program starts it. */
    private DorveBexActivity game() {
        DorveBexActivity game = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        // Starting the activity can produce events of its own; they are dropped so a test sees
        // only what its own calls cause.
        events.clear();
        return game;
    }

    /** A server that answers every request with the body; the app's server setting points at it. */
    public static HttpServer answering(String body) throws Exception {
        final byte[] answer = body.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which getAddress reads back before the URL is
        // published.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // The declared length is the byte count of the UTF-8 body, which can differ from its
            // character count.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        http.start();
        // This replaces the address set in start, so calls made while this server runs go here
        // instead of GameServer; teardown clears the property.
        System.setProperty("app.server.url", "http://127.0.0.1:" + http.getAddress().getPort());
        return http;
    }

    /** The body of the request the server got at the path, once it has come; null if none came. */
    private String got(String path) throws InterruptedException {
        // Polls for about four seconds and returns the body of the first request whose path
        // matches exactly.
        for (int i = 0; i < 200; i++) {
            for (GameServer.Request request : server.requests) {
                if (request.path.equals(path)) {
                    return request.body;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void callsWithTheSameArgumentsNameTheirCalls() throws Exception {
        DorveBexActivity game = game();
        game.netCashLogin();
        game.netCashGetCoins();
        game.pvpGameStart("room5");
        game.pvpWithDraw("room5");
        // Each of the four calls produces one event, so four events mean every answer has come.
        // Calls without arguments send [], and the room id is sent as a one-element array.
        waitUntil(() -> events.size() == 4);
        assertEquals("[] [] [\"room5\"] [\"room5\"]", StringCodec.decode(got("/netCashLogin")) + " "
                + StringCodec.decode(got("/netCashGetCoins")) + " " + StringCodec.decode(got("/pvpGameStart")) + " "
                + StringCodec.decode(got("/pvpWithDraw")));
    }

    @Test
    public void cashOut() throws Exception {
        // A withdrawal's answer is a type-7 event carrying 0, the echoed arguments and an empty
        // object.
        assertEquals("POST /netCashWithdraw [\"r\",2,1.5] -> [7 [0, [\"r\",2,1.5], {}]]", call(() -> facade.netCashWithdraw("r", 2, 1.5f)));
        // after a cash order the game gets the cash config again
        assertEquals("POST /getCashConfig [] -> [5 [0, 0, ]]", call(() -> facade.cashMoney(1, "wx", "o1", 3f, 0)));
        // The cash order is still sent on its own path, with the float 3f written as 3.
        assertEquals("[1,\"wx\",\"o1\",3,0]", StringCodec.decode(got("/cashMoney")));
    }

    @Test
    public void theCashConfigIsTheServersAnswer() throws Exception {
        // dailyLimit is a string in the answer, yet all three values reach the type-5 event in
        // order as 2, 30, 100.
        HttpServer cash = answering("{\"cashType\":2,\"baseMoney\":30,\"dailyLimit\":\"100\"}");
        try {
            game().getCashConfig();
            waitUntil(() -> !events.isEmpty());
            assertEquals("[5 [2, 30, 100]]", events.toString());
        } finally {
            cash.stop(0);
        }
    }

    @Test
    public void reportsGoToTheServerUnderTheirNames() throws Exception {
        DorveBexActivity game = game();
        game.TJChargeResult("c1");
        game.TJPayCharge("c2", 600, 0);
        game.reportBalance(90, 1);
        assertEquals("[\"c1\"]", StringCodec.decode(got("/TJChargeResult")));
        // The pay report goes to /reportPayResult with the activity's default pay type placed
        // after the order id.
        assertEquals("[\"c2\"," + game.getDefaultPayType() + ",600,0]", StringCodec.decode(got("/reportPayResult")));
        assertEquals("[90,1]", StringCodec.decode(got("/reportBalance")));
    }

    @Test
    public void theUserDataAnswerReachesTheGame() throws Exception {
        game().reportUserData("lv3");
        waitUntil(() -> !events.isEmpty());
        assertEquals("[\"lv3\"]", StringCodec.decode(got("/reportUserData")));
        // The game receives the sent arguments and the answer joined by ##, checked through
        // DorveBexActivityTest.unitySent.
        assertTrue(DorveBexActivityTest.unitySent("[\"lv3\"]##{}"));
    }

    @Test
    public void aKafkaReportPastItsSwitchGoesToTheServer() throws Exception {
        // the switch's key and its "off" value are hidden strings, both "" here: a stored value other than "" lets it on
        DorveBexActivity game = game();
        app.assets.loader.PreferenceStore.putString("", "on");
        game.kafkaReport(1, "crash at level 3");
        // This report's text is sent as the raw body, not as an encoded array, so no StringCodec
        // decoding is applied.
        assertEquals("crash at level 3", got("/report"));
    }

    @Test
    public void theGameSystemUrlMovesOnlyTheGameSystemCalls() throws Exception {
        DorveBexActivity game = game();
        // The override prefixes /system only to game-system calls; netCashLogin, made afterwards,
        // still goes to the server's root.
        game.setGameSystemUrl(server.url() + "/system");
        game.gameSystemBind("u", "o", "s", "n", "h", 2);
        game.netCashLogin();
        waitUntil(() -> events.size() == 2);
        assertEquals("[\"u\",\"o\",\"s\",\"n\",\"h\",2] []", StringCodec.decode(got("/system/gameSystemBind")) + " "
                + StringCodec.decode(got("/netCashLogin")));
    }

    @Test
    public void unansweredRequestReachesTheGameAsFailed() throws Exception {
        // With no server the request fails, and the game still gets a type-7 event, with 1 where
        // answered calls carry 0 and no answer text.
        server.stop();
        facade.netCashLogin();
        waitUntil(() -> !events.isEmpty());
        assertEquals("[7 [1, [], ]]", events.toString());
    }

    @Test
    public void redPacketGroupMessage() throws Exception {
        assertEquals("POST /getHbGroupMsg [1,\"g1\"] -> [12 [0, [1,\"g1\"], {}]]", call(() -> facade.getHbGroupMsg(1, "g1")));
    }

    @Test
    public void pvpLoginAndAward() throws Exception {
        assertEquals("POST /pvpLogin [\"g\",\"a\",\"c\"] -> [15 [0, [\"g\",\"a\",\"c\"], {}]]", call(() -> facade.pvpLogin("g", "a", "c")));
        assertEquals("POST /pvpReceiveAward [\"d\"] -> [15 [0, [\"d\"], {}]]", call(() -> facade.pvpReceiveAward("d")));
    }

    @Test
    public void inviteVisitAndInfo() throws Exception {
        assertEquals("POST /inviteVisit [] -> [8 [0, [], {}]]", call(facade::inviteVisit));
        assertEquals("POST /getInviteInfo [] -> [8 [0, [], {}]]", call(facade::getInviteInfo));
        assertEquals(2, server.requests.size());
    }

    @Test
    public void questionnaireAndSurvey() throws Exception {
        // The questionnaire state is 1 before its config is fetched and 0 after the answer. The
        // survey state is likewise 0 after its own fetch.
        assertEquals(1, facade.getQuestionResState());
        assertEquals("POST /getQuestionWinConfig [] -> [13 [0, {}]]", call(facade::getQuestionWinConfig));
        assertEquals(0, facade.getQuestionResState());
        assertEquals("POST /getSurveyWinConfig [] -> [16 [0, {}]]", call(facade::getSurveyWinConfig));
        assertEquals(0, facade.getSurveyResState());
    }

    @Test
    public void pointsAndRank() throws Exception {
        assertEquals("POST /reportIntegral [\"120\"] -> [6 [0, {}]]", call(() -> facade.reportIntegral("120")));
        assertEquals("POST /getIntegralData [] -> [6 [0, {}]]", call(facade::getIntegralData));
        assertEquals("POST /sumbitRankData [\"1\",7,120,1,2] -> [6 [0, {}]]", call(() -> facade.sumbitRankData("1", 7, 120, 1, 2)));
    }

    @Test
    public void redeemCode() throws Exception {
        // Redeem codes report unsupported until getDhmInfo has been answered; after that, both
        // support checks return true.
        assertFalse(facade.CDKeyIsSupport());
        assertEquals("POST /getDhmInfo [\"x\"] -> [14 [0, [\"x\"], {}]]", call(() -> facade.getDhmInfo("x")));
        assertTrue(facade.CDKeyIsSupport() && facade.redeemEnable());
        assertEquals("POST /useCDKey [\"CODE\"] -> [14 [0, [\"CODE\"], {}]]", call(() -> facade.useCDKey("CODE")));
    }

    @Test
    public void noticeAndMailConfig() throws Exception {
        // the String channels' markers and separators are hidden strings: the answer alone reaches the game
        assertEquals("POST /getGameNoticeConfig [] -> [{}]", call(facade::getGameNoticeConfig));
        assertEquals("POST /getMailConfig [\"mail\"] -> [{}]", call(() -> facade.getMailConfig("mail")));
    }

    @Test
    public void wordFilter() throws Exception {
        // a server whose answer is a page of items (the hidden keys read as "" here), each item's key a word
        HttpServer words = answering("{\"\":[{\"\":\"bad\"}]}");
        try {
            // Before the update nothing is filtered. The wait polls until the filter changes the
            // text, and the listed word "bad" then becomes "***".
            assertEquals("a bad day", facade.wordFilter("a bad day"));
            facade.wordFilterUpdate();
            waitUntil(() -> !facade.wordFilter("a bad day").equals("a bad day"));
            assertEquals("a *** day", facade.wordFilter("a bad day"));
        } finally {
            words.stop(0);
        }
    }

    @Test
    public void gameSystemAccounts() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        // The login overload with a map sends it as a JSON object in tenth place. Every
        // game-system answer is a type-23 event with the sent array first, then 0 and {}.
        assertEquals("POST /gameSystemLogin [1001,\"\",\"acc\",\"pw\",\"t\",1,2,3,4,{\"k\":\"v\"},\"a\",\"b\",\"c\"] -> "
                        + "[23 [[1001,\"\",\"acc\",\"pw\",\"t\",1,2,3,4,{\"k\":\"v\"},\"a\",\"b\",\"c\"], 0, {}]]",
                call(() -> facade.gameSystemLogin(1001, "", "acc", "pw", "t", 1, 2, 3, 4, params, "a", "b", "c")));
        assertEquals("POST /gameSystemBind [\"u\",\"o\",\"s\",\"n\",\"h\",2] -> [23 [[\"u\",\"o\",\"s\",\"n\",\"h\",2], 0, {}]]",
                call(() -> facade.gameSystemBind("u", "o", "s", "n", "h", 2)));
        assertEquals("POST /gameSystemLogin [1002,\"u\",\"acc\",\"pw\",\"t\",1,2,3,4,\"a\",\"b\",\"c\",\"d\"] -> "
                        + "[23 [[1002,\"u\",\"acc\",\"pw\",\"t\",1,2,3,4,\"a\",\"b\",\"c\",\"d\"], 0, {}]]",
                call(() -> facade.gameSystemLogin(1002, "u", "acc", "pw", "t", 1, 2, 3, 4, "a", "b", "c", "d")));
        assertEquals("POST /gameSystemReport [2001,\"u\",5,6,7,\"a\",\"b\",\"c\"] -> [23 [[2001,\"u\",5,6,7,\"a\",\"b\",\"c\"], 0, {}]]",
                call(() -> facade.gameSystemReport(2001, "u", 5, 6, 7, "a", "b", "c")));
    }
}
