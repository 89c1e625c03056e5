/*
 * Tests the remote config loader against a local game server. For the class's duration, the app
 * reads that server's URL from the app.server.url system property, which is cleared again
 * afterwards.
 */
package ad.slot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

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

    @Test
    public void theDomainListIsAskedOfTheServer() throws Exception {
        server.requests.clear();
        RemoteConfig.load();
        // Polls up to 300 times at 50 ms intervals, about 15 seconds, for the loader's first
        // request to arrive.
        for (int i = 0; i < 300 && server.requests.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("GET", server.requests.get(0).method);
        // the stand-in's answer holds no encrypted list, so none is kept
        Thread.sleep(200);
        assertTrue(RemoteConfig.domains.isEmpty());
    }

    @Test
    public void aJsonObjectIsReadIntoAMap() {
        assertEquals(2, RemoteConfig.parseJsonMap("{\"x\":\"1\",\"y\":\"2\"}").size());
        // The two keys give a map of size 2, and an empty object gives an empty map rather than
        // null.
        assertTrue(RemoteConfig.parseJsonMap("{}").isEmpty());
    }
}
