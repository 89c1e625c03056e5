/*
 * Opens DBDebugActivity the way the game does: SdkFacade.openDB starts an activity, and the intent
 * Robolectric recorded for that start is used to build the panel. One test answers the password
 * dialog wrongly and expects the panel to stay invisible and DBUtil.isInputPass to stay false. The
 * other two set isInputPass first, which skips the dialog, then press the save button and read the
 * result back through AppInfo. isInputPass is static, so it is reset after every test to keep a
 * passed check from carrying into the next one.
 */
package com.vi.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.reyun.tracking.utils.AppInfo;
import com.yh.jjsdzz.nearme.gamecenter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import sdk.bridge.SdkFacade;

@RunWith(RobolectricTestRunner.class)
public class DBDebugActivityTest {

    @After
    public void forget() {
        DBUtil.isInputPass = false;
    }

    private static DBDebugActivity panelOpenedByGame() {
        SdkFacade.getInstance().openDB();
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities;
        // it is null if openDB started nothing.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(DBDebugActivity.class, started).setup().get();
    }

    @Test
    public void wrongPasswordKeepsThePanelHidden() {
        DBDebugActivity panel = panelOpenedByGame();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.yfm)).setText("guess");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.vi6).getVisibility());
        assertFalse(DBUtil.isInputPass);
    }

    @Test
    public void panelSavesItsSettings() {
        DBUtil.isInputPass = true;
        DBDebugActivity panel = panelOpenedByGame();
        ((EditText) panel.findViewById(R.id.is3)).setText("tester");
        ((Spinner) panel.findViewById(R.id.dmq)).setSelection(1);
        panel.findViewById(R.id.ah).performClick();
        assertEquals("tester", AppInfo.getName());
        assertEquals(1, AppInfo.getDebug());
    }

    @Test
    public void panelKeepsTheStoredTokenAndPortWhenSaved() {
        AppInfo.setToken("token-1");
        AppInfo.setPort("9090");
        DBUtil.isInputPass = true;
        DBDebugActivity panel = panelOpenedByGame();
        // Runs the tasks queued on the main looper, so whatever the panel posts while starting has
        // filled its fields before save reads them. The save is then expected to write back the
        // token and port stored beforehand.
        ShadowLooper.idleMainLooper();
        panel.findViewById(R.id.ah).performClick();
        assertEquals("token-1", AppInfo.getToken());
        assertEquals("9090", AppInfo.getPort());
    }
}
