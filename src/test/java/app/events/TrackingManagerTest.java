/*
 * Drives the activity hooks through create, resume and pause on a Robolectric activity and checks
 * that the shared SessionTimer's totalSeconds grows by at least one second. The total is read
 * before the hooks, so seconds left by earlier runs don't affect the result.
 */
package app.events;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adsdk.facade.core.ActivityHooks;

@RunWith(RobolectricTestRunner.class)
public class TrackingManagerTest {

    @Test
    public void theTimeBetweenResumeAndPauseIsAddedToThePlayTimeTotal() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).create().get();
        SessionTimer timer = SessionTimer.getShared();
        long total = timer.totalSeconds;

        ActivityHooks.onCreate(game);
        ActivityHooks.onResume(game);
        // Sleeps a little over a second so the measured gap reaches the one-second minimum
        // asserted below.
        Thread.sleep(1100);
        ActivityHooks.onPause(game);

        assertTrue(timer.totalSeconds >= total + 1);
    }
}
