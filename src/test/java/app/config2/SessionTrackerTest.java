/*
 * SessionTracker is checked with a GameServer shared by the class. Play time measured between
 * ActivityHooks resume and pause of an IStart activity is posted and stored, and events are sent,
 * kept locally or dropped according to RemoteConfig's lists. Uploads are asynchronous, so
 * awaitPost polls the requests the server recorded.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qq.e.base.IStart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.assets.loader.PreferenceStore;
import app.upload.cache.UploadQueue;
import adsdk.facade.core.ActivityHooks;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {

    /** The game's start activity, as the app marks it. */
    public static class GameActivity extends Activity implements IStart {
    }

    static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start(0);
        // Set once for the class, so both tests upload to this server.
        System.setProperty("app.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("app.server.url");
        server.stop();
    }

    /**
     * Each pass rescans every recorded request, up to 300 passes at 50 ms, about 15 s, and returns
     * the first POST whose body contains the text; a failure lists all requests seen.
     */
    static GameServer.Request awaitPost(String text) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (GameServer.Request request : server.requests) {
                if (request.method.equals("POST") && request.body.contains(text)) {
                    return request;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no upload with " + text + " in " + server.requests);
    }

    @Test
    public void theGamesTimeOnScreenGoesToTheServerWhenItLeaves() throws Exception {
        // the game's activity hands its lifecycle to ActivityHooks, which reaches the tracker through the analytics service
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ActivityHooks.onResume(game);
        // The 20 ms sleep is why the reported duration must be at least 20.
        Thread.sleep(20);
        ActivityHooks.onPause(game);

        // The upload body is a JSON array; the first element's "data" object carries the measured
        // duration.
        JSONObject record = new JSONArray(awaitPost("play_time").body).getJSONObject(0).getJSONObject("data");
        long duration = record.getLong("duration");
        assertTrue(duration >= 20);
        // The same duration is also stored in preferences under ReportCache.PLAY_TIME.
        assertEquals(duration, PreferenceStore.getLong(ReportCache.PLAY_TIME, 0));
        // a plain activity's time is not the player's session
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHooks.onResume(plain);
        ActivityHooks.onPause(plain);
        assertEquals(duration, ReportCache.getInstance().playTime);
    }

    @Test
    public void eventsPassOnlyAsTheServersListsAllow() throws Exception {
        // The singleton's lists are filled directly: "level" is allowed and realtime, "shop"
        // allowed and in local group 0, and "other" in none.
        RemoteConfig lists = RemoteConfig.getInstance();
        lists.allowed.add("level");
        lists.realtime.add("level");
        lists.allowed.add("shop");
        lists.local.add(new ArrayList<>(Arrays.asList("shop")));
        // Taken before the events so the final check shows none of the three went into the upload
        // queue.
        int queued = UploadQueue.getInstance().getPendingCount();

        SessionTracker.getInstance().trackEvent("level", new HashMap<String, Object>());
        SessionTracker.getInstance().trackEvent("shop", new HashMap<String, Object>());
        SessionTracker.getInstance().trackEvent("other", new HashMap<String, Object>());

        awaitPost("\"event\":\"level\"");
        // Local group 0 is stored under LOCAL followed by "0", and its value names the "shop"
        // event.
        assertTrue(PreferenceStore.getString(RemoteConfig.LOCAL + 0, "").contains("shop"));
        assertEquals(queued, UploadQueue.getInstance().getPendingCount());
    }
}
