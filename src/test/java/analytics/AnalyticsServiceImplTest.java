/*
 * Checks that the time between the game activity's resume and pause hooks is added to the cached
 * play time.
 */
package analytics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qq.e.base.IStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adsdk.facade.core.ActivityHooks;
import app.config2.ReportCache;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceImplTest {

    /** The game's activity, as the app marks it. */
    public static class GameActivity extends Activity implements IStart {
    }

    @Test
    public void theGamesTimeBetweenResumeAndPauseIsAddedToThePlayTime() throws Exception {
        // Only create is run, so the resume and pause come solely from the hook calls below.
        Activity game = Robolectric.buildActivity(GameActivity.class).create().get();
        long before = ReportCache.getInstance().playTime;

        ActivityHooks.onResume(game);
        Thread.sleep(30);
        ActivityHooks.onPause(game);

        // The increase is compared with the 30 ms slept, so play time is expected in milliseconds.
        assertTrue(ReportCache.getInstance().playTime - before >= 30);
    }
}
