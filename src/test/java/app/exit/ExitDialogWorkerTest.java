/*
 * Runs ExitDialogWorker.doWork directly with hand-built WorkerParameters and checks the dialog it
 * posts to the main thread. With a live activity, the dialog shows the expected message and stays
 * up when back is pressed. With no activity, no dialog is showing. Both cases expect success.
 */
package app.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.yh.jjsdzz.nearme.gamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogWorkerTest {

    @Test
    public void workerShowsTheForcedExitDialogOverTheGame() {
        // Setup brings the activity to resumed, which gives the worker a foreground screen for the
        // dialog.
        Robolectric.buildActivity(Activity.class).setup();
        // Runnable::run as the executor makes any work the parameters hand off run inline on the
        // test thread; the trailing nulls leave the other collaborators unset.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        ListenableWorker.Result result = new ExitDialogWorker(RuntimeEnvironment.getApplication(), params).doWork();
        // The dialog is posted to the main looper, so it only exists once the looper has been
        // idled.
        ShadowLooper.idleMainLooper();
        assertEquals(ListenableWorker.Result.success(), result);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.kl4),
                ((TextView) dialog.findViewById(R.id.vcz)).getText().toString());
        // Back must not close the dialog, so the player can't dismiss the forced exit.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noDialogWithoutAnActivity() {
        ListenableWorker.Result result = new ExitDialogWorker(RuntimeEnvironment.getApplication(), new WorkerParameters(UUID.randomUUID(),
                Data.EMPTY, Collections.<String>emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null)).doWork();
        ShadowLooper.idleMainLooper();
        assertEquals(ListenableWorker.Result.success(), result);
        // A leftover dialog object from elsewhere is allowed as long as it is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
