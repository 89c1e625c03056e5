package com.jalrelin.logintrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.callback2.ChangeListener;

/** The game-centre login tracking that the Application's start joins (adsdk.facade.core.ActivityHooks). */
@RunWith(RobolectricTestRunner.class)
public class GameLoginPluginTest {

    /** What the tracking hands its listener: logged in, age, verified. */
    private final Object[] seen = new Object[3];

    private final ChangeListener listener = new ChangeListener() {
        @Override
        public void onChanged(boolean loggedIn, int age, boolean verified) {
            seen[0] = loggedIn;
            seen[1] = age;
            seen[2] = verified;
        }
    };

    @After
    public void clear() {
        System.clearProperty("gamecenter.player.age");
    }

    /** The events the app's tracker sent (the UMeng stand-in logs each). */
    private static int events() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMeng")) {
            n += item.msg.startsWith("event ") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void loginTrackingWithTheAgeCheck() {
        assertTrue(GameLoginPlugin.sOpInit);
        System.setProperty("gamecenter.player.age", "20");
        GameLoginPlugin.doTrackLoginSuccess(listener);
        assertTrue(GameLoginPlugin.sLogined && GameLoginPlugin.sRealName);
        assertEquals(20, GameLoginPlugin.sUserAge);
        assertEquals(true, seen[0]);
        assertEquals(20, seen[1]);
        assertEquals(true, seen[2]);
        // the login result, the adult's login and the user info
        assertEquals(3, events());
    }

    // ---- rules and error paths ----

    @Test
    public void aMinorsLoginIsNotReportedAsAnAdults() {
        System.setProperty("gamecenter.player.age", "15");
        GameLoginPlugin.doTrackLoginSuccess(listener);
        assertEquals(15, seen[1]);
        assertEquals(2, events());
    }

    @Test
    public void anUnverifiedPlayerHasNoAge() {
        GameLoginPlugin.sUserAge = -1;
        GameLoginPlugin.doTrackLoginSuccess(listener);
        assertEquals(true, seen[0]);
        assertEquals(-1, seen[1]);
        assertEquals(false, seen[2]);
        assertEquals(1, events());
    }
}
