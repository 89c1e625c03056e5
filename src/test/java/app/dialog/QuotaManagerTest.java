/*
 * Checks QuotaManager.checkQuota against age bands by writing its level and running-total fields
 * directly, with the SplashConfig singleton's skip switch turning the limits on. Without the
 * switch even a normal amount passes. tearDown turns the switch off again so later tests start
 * with the limits off.
 */
package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.SplashConfig;

@RunWith(RobolectricTestRunner.class)
public class QuotaManagerTest {

    @After
    public void tearDown() {
        SplashConfig.getInstance().setSkipEnabled(false);
    }

    /**
     * Builds a fresh manager for each case so no total carries between assertions; the second
     * argument goes into dailyTotal, though the parameter is named for the month's spend.
     */
    private static boolean blocks(int level, int paidThisMonth, int amount) {
        QuotaManager quota = new QuotaManager();
        quota.level = level;
        quota.dailyTotal = paidThisMonth;
        return quota.checkQuota(amount);
    }

    @Test
    public void limitsByAgeSingleAmountAndMonth() {
        assertFalse("off without the switch", blocks(5, 0, 100));
        SplashConfig.getInstance().setSkipEnabled(true);
        assertTrue("age unknown", blocks(-2, 0, 1));
        assertTrue(blocks(7, 0, 1));
        assertFalse(blocks(8, 15000, 5000));
        assertTrue(blocks(15, 0, 5001));
        assertTrue(blocks(15, 15001, 5000));
        assertFalse(blocks(16, 30000, 10000));
        assertTrue(blocks(17, 0, 10001));
        assertTrue(blocks(17, 30001, 10000));
        assertFalse(blocks(18, 100000, 100000));
    }
}
