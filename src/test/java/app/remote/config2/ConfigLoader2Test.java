/*
 * Starts one local GameServer for the whole class and points the app.server.url system property at
 * it, so ConfigLoader2 sends its product-list request there. The test polls the recorded requests
 * for one with a path beyond "/", decodes that path with StringCodec into JSON, and checks that a
 * 200 answer stops further retries.
 */
package app.remote.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.assets.loader.StringCodec;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoader2Test {

    static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start(0);
        System.setProperty("app.server.url", server.url() + "/");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("app.server.url");
        server.stop();
    }

    @Test
    public void theProductListIsAskedOfTheServerWithTheDevicesValues() throws Exception {
        server.requests.clear();
        ConfigLoader2.getInstance().requestWithRetry();
        GameServer.Request request = null;
        // Polls up to 300 × 50 ms = 15 s; among the requests seen, the last one with a path longer
        // than "/" is kept.
        for (int i = 0; i < 300 && request == null; i++) {
            Thread.sleep(50);
            for (GameServer.Request r : server.requests) {
                request = r.path.length() > 1 ? r : request;
            }
        }
        assertEquals("GET", request.method);
        // the query is the encoded JSON of the device's values
        assertTrue(new JSONObject(StringCodec.decode(request.path.substring(1))).length() > 0);
        // one answer with 200 ends the retries
        Thread.sleep(300);
        // Counts the requests with the same path after a 300 ms pause; a count of 1 means no retry
        // followed the first answer.
        int asked = 0;
        for (GameServer.Request r : server.requests) {
            asked += r.path.equals(request.path) ? 1 : 0;
        }
        assertEquals(1, asked);
    }
}
