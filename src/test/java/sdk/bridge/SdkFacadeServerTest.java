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
import gameserver.GameServer;
import sdk.core.bridge.EventListener;

/** The game's calls to the facade's server-backed features: what the game's server got and what reached the game. */
@RunWith(RobolectricTestRunner.class)
public class SdkFacadeServerTest {

    private final SdkFacade facade = SdkFacade.getInstance();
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
        EventBus.getDefault().unregister(this);
        server.stop();
        System.clearProperty("app.server.url");
    }

    @Subscribe
    public void event(EventListener event) {
        events.add(event.getType() + " " + Arrays.asList(event.getArgs()));
    }

    @Subscribe
    public void event(String event) {
        events.add(event);
    }

    /** Runs the main thread, where the answers arrive, until the condition holds (at most 4 s). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Makes the game's call, waits for what reaches the game, and gives the request the server got and that. */
    private String call(Runnable game) throws InterruptedException {
        events.clear();
        game.run();
        waitUntil(() -> !events.isEmpty());
        GameServer.Request got = server.requests.get(server.requests.size() - 1);
        return got.method + " " + got.path + " " + StringCodec.decode(got.body) + " -> " + events;
    }

    @Test
    public void cashOut() throws Exception {
        assertEquals("POST / [\"r\",2,1.5] -> [7 [0, [\"r\",2,1.5], {}]]", call(() -> facade.netCashWithdraw("r", 2, 1.5f)));
        // a cash order's answer is the cash info, and getCashConfig hands it again
        assertEquals("POST / [1,\"wx\",\"o1\",3,0] -> [5 [1, 3, {}]]", call(() -> facade.cashMoney(1, "wx", "o1", 3f, 0)));
        events.clear();
        facade.getCashConfig();
        assertEquals("[5 [1, 3, {}]]", events.toString());
    }

    @Test
    public void unansweredRequestReachesTheGameAsFailed() throws Exception {
        server.stop();
        facade.netCashLogin();
        waitUntil(() -> !events.isEmpty());
        assertEquals("[7 [1, [], ]]", events.toString());
    }

    @Test
    public void redPacketGroupMessage() throws Exception {
        assertEquals("POST / [1,\"g1\"] -> [12 [0, [1,\"g1\"], {}]]", call(() -> facade.getHbGroupMsg(1, "g1")));
    }

    @Test
    public void pvpLoginAndAward() throws Exception {
        assertEquals("POST / [\"g\",\"a\",\"c\"] -> [15 [0, [\"g\",\"a\",\"c\"], {}]]", call(() -> facade.pvpLogin("g", "a", "c")));
        assertEquals("POST / [\"d\"] -> [15 [0, [\"d\"], {}]]", call(() -> facade.pvpReceiveAward("d")));
    }

    @Test
    public void inviteVisitAndInfo() throws Exception {
        assertEquals("POST / [] -> [8 [0, [], {}]]", call(facade::inviteVisit));
        assertEquals("POST / [] -> [8 [0, [], {}]]", call(facade::getInviteInfo));
        assertEquals(2, server.requests.size());
    }

    @Test
    public void questionnaireAndSurvey() throws Exception {
        assertEquals(1, facade.getQuestionResState());
        assertEquals("POST / [] -> [13 [0, {}]]", call(facade::getQuestionWinConfig));
        assertEquals(0, facade.getQuestionResState());
        assertEquals("POST / [] -> [16 [0, {}]]", call(facade::getSurveyWinConfig));
        assertEquals(0, facade.getSurveyResState());
    }

    @Test
    public void pointsAndRank() throws Exception {
        assertEquals("POST / [\"120\"] -> [6 [0, {}]]", call(() -> facade.reportIntegral("120")));
        assertEquals("POST / [] -> [6 [0, {}]]", call(facade::getIntegralData));
        assertEquals("POST / [\"1\",7,120,1,2] -> [6 [0, {}]]", call(() -> facade.sumbitRankData("1", 7, 120, 1, 2)));
    }

    @Test
    public void redeemCode() throws Exception {
        assertFalse(facade.CDKeyIsSupport());
        assertEquals("POST / [\"x\"] -> [14 [0, [\"x\"], {}]]", call(() -> facade.getDhmInfo("x")));
        assertTrue(facade.CDKeyIsSupport() && facade.redeemEnable());
        assertEquals("POST / [\"CODE\"] -> [14 [0, [\"CODE\"], {}]]", call(() -> facade.useCDKey("CODE")));
    }

    @Test
    public void noticeAndMailConfig() throws Exception {
        // the String channels' markers and separators are hidden strings: the answer alone reaches the game
        assertEquals("POST / [] -> [{}]", call(facade::getGameNoticeConfig));
        assertEquals("POST / [\"mail\"] -> [{}]", call(() -> facade.getMailConfig("mail")));
    }

    @Test
    public void wordFilter() throws Exception {
        // a server whose answer is a page of items (the hidden keys read as "" here), each item's key a word
        final byte[] answer = "{\"\":[{\"\":\"bad\"}]}".getBytes(StandardCharsets.UTF_8);
        HttpServer words = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        words.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        words.start();
        System.setProperty("app.server.url", "http://127.0.0.1:" + words.getAddress().getPort());
        try {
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
        assertEquals("POST / [1001,\"\",\"acc\",\"pw\",\"t\",1,2,3,4,{\"k\":\"v\"},\"a\",\"b\",\"c\"] -> "
                        + "[23 [[1001,\"\",\"acc\",\"pw\",\"t\",1,2,3,4,{\"k\":\"v\"},\"a\",\"b\",\"c\"], 0, {}]]",
                call(() -> facade.gameSystemLogin(1001, "", "acc", "pw", "t", 1, 2, 3, 4, params, "a", "b", "c")));
        assertEquals("POST / [\"u\",\"o\",\"s\",\"n\",\"h\",2] -> [23 [[\"u\",\"o\",\"s\",\"n\",\"h\",2], 0, {}]]",
                call(() -> facade.gameSystemBind("u", "o", "s", "n", "h", 2)));
        assertEquals("POST / [1002,\"u\",\"acc\",\"pw\",\"t\",1,2,3,4,\"a\",\"b\",\"c\",\"d\"] -> "
                        + "[23 [[1002,\"u\",\"acc\",\"pw\",\"t\",1,2,3,4,\"a\",\"b\",\"c\",\"d\"], 0, {}]]",
                call(() -> facade.gameSystemLogin(1002, "u", "acc", "pw", "t", 1, 2, 3, 4, "a", "b", "c", "d")));
        assertEquals("POST / [2001,\"u\",5,6,7,\"a\",\"b\",\"c\"] -> [23 [[2001,\"u\",5,6,7,\"a\",\"b\",\"c\"], 0, {}]]",
                call(() -> facade.gameSystemReport(2001, "u", 5, 6, 7, "a", "b", "c")));
    }
}
