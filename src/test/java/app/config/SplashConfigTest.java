/*
 * SplashConfig is checked as it attaches to an activity: its image over a full-screen window, its
 * removal after a timeout, and a bottom row whose notice icon opens a dialog. The singleton is
 * cleared before each test so each one attaches a new instance.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.jjsdzz.nearme.gamecenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashConfigTest {

    @Before
    public void reset() {
        SplashConfig.instance = null;
    }

    @Test
    public void theSplashShowsOverTheActivityAndGoesAfterItsTimeout() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        // Attached after create and before start, so the splash is in place before the activity
        // becomes visible.
        SplashConfig.getInstance().attachActivity(activity);
        controller.start().resume().visible();

        ImageView image = activity.findViewById(R.id.gw2);
        assertNotNull(image.getDrawable());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // After 2000 ms of looper time the splash is still there and after 1000 ms more it is
        // gone, so it is removed after more than 2 s and at most 3 s.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNotNull(activity.findViewById(R.id.gw2));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNull(activity.findViewById(R.id.gw2));
    }

    @Test
    public void theNoticeIconOpensTheNoticeDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // the bottom rows show when the splash config turns them on; its file is named by a hidden string
        SplashConfig.getInstance().setPreload(true);
        // Preload is set before attaching, since the rows' visibility is read after the attach.
        SplashConfig.getInstance().attachActivity(activity);

        LinearLayout rows = activity.findViewById(R.id.q60);
        // The notice icon is the first child of the q60 row.
        View notice = rows.getChildAt(0);
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.to9), ((TextView) dialog.findViewById(R.id.mg9)).getText().toString());
        assertEquals(activity.getString(R.string.wlr), ((TextView) dialog.findViewById(R.id.zsn)).getText().toString());
        // The vnj button dismisses the dialog.
        dialog.findViewById(R.id.vnj).performClick();
        assertFalse(dialog.isShowing());
    }
}
