/*
 * Shows UpdateHelper's dialog over a started activity and clicks its buttons, with SdkFacade's
 * force flag choosing the mode. In the optional mode, the right button dismisses the dialog and
 * the activity keeps running. In the forced mode, the left button opens an ACTION_VIEW intent for
 * the update address and the dialog stays up, while the right button finishes the activity.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.yh.jjsdzz.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import sdk.bridge.SdkFacade;

@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {

    /** The update info as the code reads it here: every field under the same (hidden, so empty) key. */
    private static UpdateConfig update(String value) {
        HashMap<String, String> info = new HashMap<>();
        // Every field reads this one value, so "2" is also the address that the forced update's
        // view intent carries.
        info.put("", value);
        return new UpdateConfig(info);
    }

    @Test
    public void optionalUpdateClosesByItsButton() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkFacade.getInstance().setForceUpdate(false);
        UpdateHelper.getInstance().show(game, update("2"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void forcedUpdateOpensTheUpdateOrLeavesTheGame() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkFacade.getInstance().setForceUpdate(true);
        UpdateHelper.getInstance().show(game, update("2"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_left_btn).performClick();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("2", opened.getDataString());
        // A forced dialog stays showing after the update page is opened, so the game can't be
        // resumed without choosing.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertTrue(game.isFinishing());
        // Restores the shared singleton flag so other tests see optional updates.
        SdkFacade.getInstance().setForceUpdate(false);
    }
}
