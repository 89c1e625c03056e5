/*
 * Checks that statistics calls made on the facade and on the game activity end up either as
 * uploads to a local GameServer or as events on EventHub. One server is started for the whole
 * class, and its address is published as the app.server.url system property before any test runs.
 * Each upload test first adds its event types to RemoteConfig's allowed and realtime sets through
 * sendAtOnce, then makes its calls. It then uses awaitUpload to poll the server's recorded
 * requests until a record with the expected event type and parameter arrives.
 */
package sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.assets.loader.PreferenceStore;
import app.config2.RemoteConfig;
import app.events.EventHub;
import com.dorvebex.DorveBexActivity;
import gameserver.GameServer;

/**
 * The game's statistics calls on the facade, from the Application's start (ActivityHooks and the registries) to the
 * server's upload of the analytics adapter (AnalyticsAdapter through SessionTracker).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFacadeTest {

    /**
     * Static so that one server, started once before all tests and stopped after them, serves
     * every test in the class.
     */
    static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start(0);
        System.setProperty("app.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("app.server.url");
        server.stop();
    }

    /** The data of the first uploaded record of the event type whose parameter has the value. */
    static JSONObject awaitUpload(String eventType, String key, Object value) throws Exception {
        // Up to 100 rounds with a 50 ms sleep, about five seconds; every recorded request is
        // scanned again each round because the upload may not have come yet.
        for (int i = 0; i < 100; i++) {
            for (GameServer.Request request : server.requests) {
                // Only bodies that start with '[' are parsed as arrays of records; any other body
                // counts as having no records rather than raising a parse error.
                JSONArray records = request.body.startsWith("[") ? new JSONArray(request.body) : new JSONArray();
                for (int j = 0; j < records.length(); j++) {
                    JSONObject data = records.getJSONObject(j).getJSONObject("data");
                    if (records.getJSONObject(j).getString("event").equals(eventType)
                            && String.valueOf(value).equals(data.optString(key))) {
                        return data;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no upload of " + eventType + " with " + key + " " + value + " in " + server.requests);
    }

    static void sendAtOnce(String eventType) {
        // The type goes into both sets of the RemoteConfig singleton; the upload tests depend on
        // this so that their records are sent while awaitUpload is still polling.
        RemoteConfig.getInstance().allowed.add(eventType);
        RemoteConfig.getInstance().realtime.add(eventType);
    }

    @Test
    public void aCustomEventGoesOutWithItsParameters() throws Exception {
        sendAtOnce("shop_open");
        HashMap<String, String> params = new HashMap<>();
        params.put("item", "sword");

        SdkFacade.getInstance().TJCustomEvent("shop_open", params);

        awaitUpload("shop_open", "item", "sword");
    }

    @Test
    public void anEventWithAValueReachesTheTrackingModulesEvents() {
        DorveBexActivity game = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // heard::add keeps every string the hub passes to its listener. The expected "[lvl_up]"
        // means exactly one call arrives, carrying only the event's name, not its JSON parameters
        // or its value 5.
        EventHub.getInstance().addListener(heard::add);

        game.TJEventValue("lvl_up", "{\"lv\":\"3\"}", 5);

        assertEquals("[lvl_up]", heard.toString());
    }

    @Test
    public void levelStartFinishAndFailGoOutAsStatuses() throws Exception {
        // the level status event's type is a hidden string: "" in this build
        sendAtOnce("");

        SdkFacade.getInstance().startLevel("L3");
        SdkFacade.getInstance().finishLevel("L3", "gold");
        SdkFacade.getInstance().failLevel("L4", "fell");

        // The three level calls share one event type and are told apart by code: start 0, finish
        // 1, fail -1. Start is therefore found by its code, while finish and fail are found by
        // their detail text.
        assertEquals("L3", awaitUpload("", "code", 0).getString("level"));
        JSONObject finish = awaitUpload("", "detail", "gold");
        JSONObject fail = awaitUpload("", "detail", "fell");
        assertEquals(1, finish.getInt("code"));
        assertEquals("L4", fail.getString("level"));
        assertEquals(-1, fail.getInt("code"));
    }

    @Test
    public void itemsBonusesPagesAndTheSignedInAccountReachTheAnalytics() throws Exception {
        DorveBexActivity game = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        for (String event : new String[] {"buy", "use", "bonus", "page_start", "page_end"}) {
            sendAtOnce(event);
        }

        game.TJBuy("sword", 1, 30.5);
        game.TJUse("shield", 2, 45.5);
        game.TJBonus(12.5, 3);
        game.TJBonus("gem", 4, 2.5, 5);
        game.onPageStart("shop");
        game.onPageEnd("shop");
        ShadowLooper.idleMainLooper();

        JSONObject buy = awaitUpload("buy", "item", "sword");
        assertEquals(1, buy.getInt("amount"));
        assertEquals(30.5, buy.getDouble("price"), 0);
        assertEquals(45.5, awaitUpload("use", "item", "shield").getDouble("price"), 0);
        assertEquals(3, awaitUpload("bonus", "coin", 12.5).getInt("trigger"));
        JSONObject bonus = awaitUpload("bonus", "item", "gem");
        assertEquals(4, bonus.getInt("amount"));
        assertEquals(5, bonus.getInt("trigger"));
        awaitUpload("page_start", "page", "shop");
        awaitUpload("page_end", "page", "shop");

        // the account is kept under a hidden key (SessionTracker.java:43), "" here
        game.TJProfileSignIn("qq", "player-9");
        assertEquals("player-9", PreferenceStore.getString("", ""));
        game.TJProfileSignOff();
        // After sign-off, the default "none" is not returned, so an empty value stays stored under
        // the key rather than the entry being removed.
        assertEquals("", PreferenceStore.getString("", "none"));
    }
}
