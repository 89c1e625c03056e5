/*
 * Tests HeartbeatTask, a repeating job that cancels its own ScheduledFuture, both through the real
 * start path in GameLoginPlugin.onCreate and through a private single-thread scheduler. With the
 * AppInfo debug switch on, it runs up to 120 times and logs one event for each enabled feature
 * flag. With the switch off, its first run cancels it without counting. Events are counted from
 * the test log.
 */
package app.gametime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.reyun.tracking.utils.AppInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.assets.loader.PreferenceStore;
import com.jalrelin.logintrack.GameLoginPlugin;

/** The heartbeat the app's start schedules once a second (GameLoginPlugin.onCreate); it stops itself. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTaskTest {

    /**
     * Each test instance gets its own scheduler, and stop's shutdownNow ends any task that did not
     * cancel itself.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    @After
    public void stop() {
        scheduler.shutdownNow();
    }

    /**
     * Runs the task every 2 ms after a 20 ms delay and polls for up to 250 × 20 ms = 5 s until it
     * has cancelled itself. The future is handed to the task right after scheduling, and the 20 ms
     * delay lets that happen before the first run.
     */
    private HeartbeatTask runUntilCancelled() throws InterruptedException {
        HeartbeatTask task = new HeartbeatTask();
        ScheduledFuture<?> future = scheduler.scheduleAtFixedRate(task, 20, 2, TimeUnit.MILLISECONDS);
        task.setScheduledFuture(future);
        for (int i = 0; i < 250 && !future.isCancelled(); i++) {
            Thread.sleep(20);
        }
        assertTrue(future.isCancelled());
        return task;
    }

    private static int reportedEvents() {
        int events = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMeng")) {
            // Only messages that start with "event " count, so other lines under the same tag are
            // ignored.
            events += item.msg.startsWith("event ") ? 1 : 0;
        }
        return events;
    }

    @Test
    public void theStartsBeatReportsEachEnabledFeatureOnce() throws Exception {
        // the beats of earlier starts see the debug switch off at their first run and stop
        Thread.sleep(1100);
        AppInfo.setDebug(1);
        PreferenceStore.putBoolean(AppConstants.K_LN_H_S, true);
        PreferenceStore.putBoolean(AppConstants.K_RN_H_S, true);
        PreferenceStore.putBoolean(AppConstants.K_AI_H_S, true);

        new GameLoginPlugin().onCreate(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 80 && reportedEvents() < 3; i++) {
            Thread.sleep(50);
        }
        // Waiting past another second after the third event shows that later runs don't report the
        // features again.
        Thread.sleep(1100);
        assertEquals(3, reportedEvents());
    }

    @Test
    public void theBeatStopsAfter120Runs() throws Exception {
        AppInfo.setDebug(1);

        assertEquals(120, runUntilCancelled().runCount);
    }

    @Test
    public void withTheDebugSwitchOffTheFirstRunStopsTheBeat() throws Exception {
        PreferenceStore.putBoolean(AppConstants.K_LN_H_S, true);

        HeartbeatTask task = runUntilCancelled();

        // runCount stays 0 because the run that cancels the beat is not counted.
        assertEquals(0, task.runCount);
        assertEquals(0, reportedEvents());
    }
}
