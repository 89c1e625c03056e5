/*
 * Checks that sending an event writes a line under the UMeng tag that starts with "event ad_show "
 * and contains the attribute as slot=banner.
 */
package adsdk.facade.core;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {

    @Test
    public void anEventGoesToTheAnalyticsWithItsAttributes() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("slot", "banner");

        StatReporter.sendEvent("ad_show", attributes);

        boolean recorded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMeng")) {
            // A single matching line is enough; the OR keeps the match once one is found.
            recorded |= item.msg.startsWith("event ad_show ") && item.msg.contains("slot=banner");
        }
        assertTrue(recorded);
    }
}
