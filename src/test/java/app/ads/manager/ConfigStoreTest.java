package app.ads.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Before
    public void reset() {
        ConfigStore.instance = null;
    }

    @Test
    public void readsTheShippedConfigFile() {
        assertEquals("false", ConfigStore.getInstance().getValue("forceUpdate"));
        assertEquals("", ConfigStore.fetchConfig("missing"));
        assertEquals("x", ConfigStore.getInstance().getValueOrDefault("missing", "x"));
    }

    @Test
    public void aCopyInTheAppsFilesComesFirst() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = app.openFileOutput(ConfigStore.FILE, Context.MODE_PRIVATE)) {
            out.write("<config><forceUpdate>true</forceUpdate><list><a>1</a></list></config>"
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals("true", ConfigStore.getRemoteValue("forceUpdate"));
        // only the root's own children are settings
        assertEquals("", ConfigStore.formatValue("a"));
    }
}
