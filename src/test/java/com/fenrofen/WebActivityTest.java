package com.fenrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.yh.jjsdzz.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sdk.bridge.SdkFacade;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private WebActivity pageStartedByGame(String url) {
        SdkFacade.getInstance().openInnerUrl(url);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WebActivity.class, started).setup().get();
    }

    @Test
    public void pageOpensFromTheGameAndClosesByItsButtonAndBack() {
        WebActivity page = pageStartedByGame("https://example.org/news");
        assertEquals("https://example.org/news", shadowOf((WebView) page.findViewById(R.id.ai5)).getLastLoadedUrl());
        page.new RewardBridge().goback();
        assertTrue(page.isFinishing());

        WebActivity other = pageStartedByGame("https://example.org/help");
        assertFalse(other.isFinishing());
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void downloadStartedFromThePageAsksFirst() {
        WebActivity page = pageStartedByGame("https://example.org/apps");
        shadowOf((WebView) page.findViewById(R.id.ai5)).getDownloadListener()
                .onDownloadStart("https://example.org/game.apk", "", "", "application/vnd.android.package-archive", 10);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(confirm.isShowing());
    }

    @Test
    public void pageWithoutAnAddressTellsSoAndCloses() {
        SdkFacade.getInstance().openUserAgreement();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        assertTrue(page.isFinishing());
        assertTrue(ShadowToast.showedToast(""));
    }
}
