/*
 * ConfigStore is checked reading the config file shipped with the app, and XmlValueMap is checked
 * parsing an XML string; the ConfigStore singleton is cleared before each test so getInstance
 * loads it afresh.
 */
package app.ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.XmlValueMap;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Before
    public void reset() {
        ConfigStore.instance = null;
    }

    @Test
    public void readsTheShippedConfigFile() {
        assertEquals("false", ConfigStore.getInstance().getValue("forceUpdate"));
        // An absent key reads as "" through fetchConfig, while getValueOrDefault returns the
        // caller's default instead.
        assertEquals("", ConfigStore.fetchConfig("missing"));
        assertEquals("x", ConfigStore.getInstance().getValueOrDefault("missing", "x"));
        // only the root's own children are settings
        assertNull(XmlValueMap.fromXml("<config><list><a>1</a></list></config>").getValue("list", "x"));
        assertEquals("x", XmlValueMap.fromXml("<config><list><a>1</a></list></config>").getValue("a", "x"));
    }
}
