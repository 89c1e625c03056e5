/*
 * Checks that RemoteConfig.obtain().openDefaultLink opens the notice body set on SplashConfig
 * inside a dialog whose content view holds a WebView loading that address. It also checks that
 * getMode answers 2 when nothing is cached.
 */
package app.remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.SplashConfig;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void theLinkTheSplashConfigGivesOpensInAWebDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashConfig.getInstance().setNoticeBody("https://terms.example.invalid/page");

        RemoteConfig.obtain().openDefaultLink(activity, 1);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The WebView is the first child of the dialog's content frame; startsWith allows the
        // loader to append to the given address.
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://terms.example.invalid/page"));
    }

    @Test
    public void withNothingCachedTheNoticeModeIsTwo() {
        assertEquals(2, RemoteConfig.obtain().getMode());
    }
}
