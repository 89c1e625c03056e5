/*
 * Checks that SdkFacade's device calls reach Android's services as Robolectric records them. The
 * cases are a toast's text, a vibration's length, a notification posted only after its delay, a
 * permission request sent to the running activity, and this app's notification settings screen.
 * Each test calls the facade and reads the result back from the matching shadow.
 */
package sdk.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SystemCallsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toastFromTheGameShows() {
        SdkFacade.getInstance().showToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vibrationFromTheGameRunsForItsTime() {
        SdkFacade.getInstance().shockPhoneTime(250);
        // The vibrator shadow reports the length of the last vibration, here the requested 250 ms.
        assertEquals(250, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void notificationScheduledFromTheGameShowsAfterItsDelay() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("reward", "gold");
        // Id 7, the text, and a delay of 60000 ms; the fourth argument 0 and the extras map are
        // passed but not checked.
        SdkFacade.getInstance().notifyNotification(7, "Your energy is full", 60000, 0, extras);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Moving the looper clock forward 59 s leaves id 7 unposted. One more second reaches the
        // 60000 ms delay, and the notification appears.
        ShadowLooper.idleMainLooper(59, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(manager).getNotification(7));
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("Your energy is full", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void permissionRequestGoesToTheGamesActivityWithCodeOne() {
        // A plain Activity is enough, because the request goes to whichever activity is running.
        // The code 1 and the split names are read back from its shadow.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // One comma-separated string is split into the two permission names, kept in order.
        SdkFacade.getInstance().requestPermissions("android.permission.CAMERA,android.permission.RECORD_AUDIO");
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, request.requestedPermissions);
    }

    @Test
    public void notificationSettingsOpenForThisApp() {
        assertTrue(SdkFacade.getInstance().openNotificationSettings());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(app.getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
