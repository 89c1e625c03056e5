/*
 * The game's openDialogWeb starts WebActivity, which adds a sourceId parameter taken from the
 * call's second argument to the address it loads. The page's script bridge and the page's pause
 * then decide the shared ToggleHolder state. ToggleHolder is a singleton that outlives each test,
 * so the second test sets it on explicitly before checking that pause turns it off.
 */
package com.ixlefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dorvebex.DorveBexActivity;
import com.yh.jjsdzz.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.common.text.codec.strings.StringDecoder2;
import sdk.bridge.ToggleHolder;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private ActivityController<WebActivity> pageStartedByGame(String url) {
        Robolectric.buildActivity(DorveBexActivity.class).setup().get().openDialogWeb(url, "1");
        ShadowLooper.idleMainLooper();
        // The intent is read from the application's shadow, which records the activity the game
        // started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, started).setup();
    }

    private static WebActivity.JsBridge bridge(WebActivity page) {
        // The bridge is looked up under the name computed by StringDecoder2.decode and cast to the
        // page's bridge type.
        return (WebActivity.JsBridge) shadowOf((WebView) page.findViewById(R.id.pwl))
                .getJavascriptInterface(StringDecoder2.decode(new byte[]{}, 92));
    }

    @Test
    public void pageOpensFromTheGameAndItsAnswerSetsTheToggle() {
        ActivityController<WebActivity> page = pageStartedByGame("https://example.org/task");
        // The "1" passed to openDialogWeb appears as sourceId=1 appended to the address.
        assertEquals("https://example.org/task?sourceId=1", shadowOf((WebView) page.get().findViewById(R.id.pwl)).getLastLoadedUrl());
        assertFalse(((WebView) page.get().findViewById(R.id.pwl)).getSettings().getAllowFileAccessFromFileURLs());
        bridge(page.get()).showDescription("");
        assertTrue(ToggleHolder.getInstance().isOn());
        // Pausing after the empty description leaves the toggle on.
        page.pause();
        assertTrue(ToggleHolder.getInstance().isOn());
    }

    @Test
    public void leavingWithoutAMatchTurnsTheToggleOff() {
        // Starting from on makes it observable that the pause after a different description turns
        // it off.
        ToggleHolder.getInstance().notifyChanged(true);
        ActivityController<WebActivity> page = pageStartedByGame("https://example.org/task");
        bridge(page.get()).showDescription("other");
        page.pause();
        assertFalse(ToggleHolder.getInstance().isOn());
    }
}
