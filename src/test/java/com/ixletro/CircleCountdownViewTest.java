/*
 * Runs a CircleCountdownView for 3000 ms on Robolectric's main looper clock and records the
 * listener's callbacks in order. Advancing the clock 2900 ms shows only the start. A further 200
 * ms, 3100 ms in all, passes the duration and must add the finish exactly once after it.
 */
package com.ixletro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleCountdownViewTest {

    @Test
    public void countdownRunsToItsEnd() {
        final List<String> calls = new ArrayList<>();
        CircleCountdownView view = new CircleCountdownView(RuntimeEnvironment.getApplication());
        view.setListener(new CircleCountdownView.CountdownListener() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        view.setDurationMillis(3000);
        view.startCountdown(0);

        // At 2900 ms, 100 ms short of the duration, onFinish must not have fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(Arrays.asList("start"), calls);
        // Another 200 ms takes the clock to 3100 ms, past 3000, so the finish callback must now
        // have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("start", "finish"), calls);
    }
}
