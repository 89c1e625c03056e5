package app.gametime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.reyun.tracking.utils.az;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.assets.loader.PreferenceStore;

/** The heartbeat runs on a schedule, as its setScheduledFuture implies; nothing in the app schedules it yet. */
@RunWith(RobolectricTestRunner.class)
public class HeartbeatTaskTest {

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    @After
    public void stop() {
        scheduler.shutdownNow();
    }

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
            events += item.msg.startsWith("event ") ? 1 : 0;
        }
        return events;
    }

    @Test
    public void eachEnabledFeatureIsReportedOnceAndTheBeatStopsAfter120Runs() throws Exception {
        az.EYhhcrQNJ(1);
        PreferenceStore.putBoolean(AppConstants.K_LN_H_S, true);
        PreferenceStore.putBoolean(AppConstants.K_RN_H_S, true);
        PreferenceStore.putBoolean(AppConstants.K_AI_H_S, true);

        HeartbeatTask task = runUntilCancelled();

        assertEquals(120, task.runCount);
        assertEquals(3, reportedEvents());
    }

    @Test
    public void withTheDebugSwitchOffTheFirstRunStopsTheBeat() throws Exception {
        PreferenceStore.putBoolean(AppConstants.K_LN_H_S, true);

        HeartbeatTask task = runUntilCancelled();

        assertEquals(0, task.runCount);
        assertEquals(0, reportedEvents());
    }
}
