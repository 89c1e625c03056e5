package com.jalrelin.logintrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvebex.DorveBexActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /**
     * The game asks for the player's real-name state (openAuth); the tracking runs once the Application's start has
     * joined the plugin. Its own start, when the game's activity is on top, finds the activity service and the game's
     * activity name by hidden names (GameLoginPlugin.java:210, :229), so it does not run here.
     */
    @Test
    public void loginTrackingWithTheAgeCheck() {
        assertTrue(GameLoginPlugin.sOpInit);
        System.setProperty("gamecenter.player.age", "20");
        DorveBexActivity game = Robolectric.buildActivity(DorveBexActivity.class).setup().get();
        ShadowLog.reset();
        game.openAuth();
        assertTrue(GameLoginPlugin.sLogined);
        assertEquals(20, GameLoginPlugin.sUserAge);
        assertEquals(1, game.authState());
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

    @Test
    public void aVerifiedPlayerWithoutAnAgeIsStillAnswered() {
        System.setProperty("gamecenter.player.age", "");
        GameLoginPlugin.doTrackLoginSuccess(listener);
        assertEquals(true, seen[0]);
        assertEquals(true, seen[2]);
    }
}
