/*
 * Writes through PrefStore and EventReporter, reopens the store with PrefStore.init, and reads the
 * values back. It covers an int, a byte array, a counter, and a map of JSON objects that is read
 * back as string maps. It also checks that loadMap returns null for a name that has not been
 * saved.
 */
package app.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.assets.loader.EventReporter;

@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storedValuesAreReadBackAfterTheStoreIsOpenedAgain() throws Exception {
        // the hidden keys all read as "" here, so PrefStore's slots share one key: one slot at a time
        PrefStore.saveInt(12, 7);
        // Reopening straight after the save shows the int is read back from the store rather than
        // only held in memory.
        PrefStore.init(app);
        assertEquals(7, PrefStore.loadInt(12));

        // The bytes 0, -1 and 42 cover zero and a byte with the sign bit set.
        PrefStore.saveBytes(19, new byte[]{0, -1, 42});
        EventReporter.putInt("popup", "shown", 3);
        HashMap<String, String> order = new HashMap<>();
        order.put("level", "5");
        HashMap<String, JSONObject> orders = new HashMap<>();
        orders.put("order-1", new JSONObject(order));
        EventReporter.saveMap("pay", orders);

        PrefStore.init(app);

        assertArrayEquals(new byte[]{0, -1, 42}, PrefStore.loadBytes(19));
        assertEquals(3, EventReporter.getInt("popup", "shown", 0));
        // The stored JSON object must equal the HashMap it was built from, so each entry comes
        // back as a plain string map.
        assertEquals(order, EventReporter.loadMap("pay").get("order-1"));
    }

    @Test
    public void noMapIsLoadedBeforeOneIsSaved() {
        // the pay service makes a new map when none is stored
        assertNull(EventReporter.loadMap("pay"));
    }
}
