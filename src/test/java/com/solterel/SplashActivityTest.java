/*
 * Starts SplashActivity through Robolectric with a message extra and checks two things: the
 * message appears in its text view, and the activity finishes either when its button is clicked or
 * when it gets a touch from outside. notice builds a fresh, fully set-up activity each time, so
 * each closing path is tested on its own instance.
 */
package com.solterel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.yh.jjsdzz.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.text.codec.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity notice(String message) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(StringDecoder2.decode(new byte[]{}, 197), message);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void noticeShowsItsMessageAndClosesByItsButtonOrATouchOutside() {
        SplashActivity window = notice("Server maintenance at 22:00");
        assertEquals("Server maintenance at 22:00", ((TextView) window.findViewById(R.id.ryr)).getText().toString());
        window.findViewById(R.id.bw6).performClick();
        assertTrue(window.isFinishing());

        SplashActivity other = notice("Again");
        // ACTION_OUTSIDE reports a touch beyond the window's bounds, so its zero coordinates do
        // not matter. A second activity is needed because the first one is already finishing.
        other.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(other.isFinishing());
    }
}
