package app.loader.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

    @After
    public void forget() {
        DeviceIdProvider.instance = null;
    }

    @Test
    public void theDeviceIdIsKeptAcrossCalls() throws Exception {
        DeviceIdProvider provider = DeviceIdProvider.getInstance();
        // the first call starts the wait; a call 1.5 s later resolves the id and stores it
        assertEquals("", provider.getDeviceId());
        Thread.sleep(1600);
        assertFalse(provider.getDeviceId().isEmpty());

        // the id and its source are stored under hidden keys, which both read as "" here: the stored value is the
        // last one written, and every later call and a new provider over the store opened again read it
        String id = provider.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, provider.getDeviceId());
        DeviceIdProvider.instance = null;
        PrefStore.init(RuntimeEnvironment.getApplication());
        assertEquals(id, DeviceIdProvider.getInstance().getDeviceId());
    }
}
