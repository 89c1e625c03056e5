package app.assets.loader;

import static org.junit.Assert.assertEquals;

import com.dorvebex.DorveBexActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start asks the server where the device is; the game's getCity answers it. */
@RunWith(RobolectricTestRunner.class)
public class IpCityUtilsTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // the hidden JSON keys all read as "" here: the location object and its country sit under ""
        server = sdk.bridge.SdkFacadeServerTest.answering("{\"\":{\"\":\"FR\"}}");
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
        System.clearProperty("app.server.url");
    }

    @Test
    public void theGameGetsTheCityTheServerAnsweredAtTheStart() throws Exception {
        DorveBexActivity activity = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        for (int i = 0; i < 100 && activity.getCity().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("FR", IpCityUtils.getInstance().getCountry());
        // the city is read from the top-level object under its own (hidden) key
        assertEquals("{\"\":\"FR\"}", activity.getCity());
    }
}
