/*
 * Drives PrivicyHelper.check on a plain activity and examines the consent dialog it shows. The
 * dialog's tips text must carry two clickable links whose text equals the privacy_tips_key1 and
 * privacy_tips_key2 strings. Each link must open WebActivity, the enter button must call the
 * confirm listener and close the dialog, and exit must call the cancel listener. Consent is stored
 * through SPUtil under sp_privacy and sp_version_code. A later check for the same version calls
 * confirm without a new dialog, while a stored version one below the current one shows the dialog
 * again.
 */
package com.landeno.privacyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.fenrofen.WebActivity;
import com.yh.jjsdzz.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The privacy consent dialog: shown once per app version, with its agreement and privacy links. */
@RunWith(RobolectricTestRunner.class)
public class PrivicyHelperTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own activity and a
     * confirmed count starting at 0.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int confirmed;

    private void check() {
        // Only the confirm listener is set here. Each call builds a fresh helper, so nothing but
        // stored preferences carries between calls.
        new PrivicyHelper(activity).setConfirmClickListener(new PrivicyHelper.OnSweetClickListener() {
            @Override
            public void onClick() {
                confirmed++;
            }
        }).check();
    }

    @Test
    public void consentShownOncePerVersionWithItsLinks() {
        check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spanned tips = (Spanned) ((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText();
        ClickableSpan[] links = tips.getSpans(0, tips.length(), ClickableSpan.class);
        // Exactly two spans are expected, and they are matched in span order against the two key
        // strings.
        assertEquals(2, links.length);
        assertEquals(activity.getString(R.string.privacy_tips_key1),
                tips.subSequence(tips.getSpanStart(links[0]), tips.getSpanEnd(links[0])).toString());
        assertEquals(activity.getString(R.string.privacy_tips_key2),
                tips.subSequence(tips.getSpanStart(links[1]), tips.getSpanEnd(links[1])).toString());
        // each link opens its page in the app's web page
        for (ClickableSpan link : links) {
            // The TextView is passed as the clicked widget, and the launch is read from the
            // application's shadow.
            link.onClick(dialog.findViewById(R.id.tv_privacy_tips));
            assertEquals(WebActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }

        dialog.findViewById(R.id.btn_enter).performClick();
        assertEquals(1, confirmed);
        assertFalse(dialog.isShowing());

        // After consent, a second check calls confirm at once: the count reaches 2 and the latest
        // dialog is still the earlier one, so no new dialog was built.
        check();
        assertEquals(2, confirmed);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitCallsTheCancelListenerAndCloses() {
        final int[] cancelled = {0};
        new PrivicyHelper(activity).setCancelClickListener(new PrivicyHelper.OnSweetClickListener() {
            @Override
            public void onClick() {
                cancelled[0]++;
            }
        }).check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertEquals(1, cancelled[0]);
        assertFalse(dialog.isShowing());
    }

    // ---- rules ----

    @Test
    public void aNewVersionAsksAgain() {
        SPUtil.put(activity, "sp_privacy", true);
        // A stored consent with a version code one below the app's current one makes check treat
        // consent as missing.
        SPUtil.put(activity, "sp_version_code", AppUtil.getAppVersionCode(activity) - 1);
        check();
        // While the dialog is up, confirm has not been called.
        assertEquals(0, confirmed);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
