/*
 * Relies on Robolectric creating the manifest's application before the test runs. It then looks in
 * the captured log for both the attachBaseContext line and the onApplicationCreate line that names
 * StatsApplication.
 */
package adsdk.facade.core;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatsApplicationTest {

    @Test
    public void startRunsActivityHooks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StatsApplication);
        // The two checks may match different log lines, in any order.
        boolean attached = false, created = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            attached |= item.msg.contains("attachBaseContext: ");
            created |= item.msg.contains("onApplicationCreate: " + StatsApplication.class.getName());
        }
        assertTrue(attached && created);
    }
}
