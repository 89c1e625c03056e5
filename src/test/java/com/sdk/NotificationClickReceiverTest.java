/*
 * Covers two halves of the download notifications: the receiver that handles a click, and
 * NotificationHelper's bookkeeping of notifications per url. The click test puts a finished file
 * in the helper's fileMap under its url, then broadcasts the receiver's intent with that url. The
 * receiver must then start a view intent whose content uri reads back the same bytes. The other
 * tests swap the helper's notification manager for the shadowed system one and check what it
 * posts. NotificationHelper.instance is reset around tests so no helper leaks from one test to the
 * next.
 */
package com.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.yh.jjsdzz.nearme.gamecenter.R;

import app.cache.store.NotificationHelper;
import app.common.text.codec.strings.StringDecoder;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /** The helper with the notification service, which it looks up under a hidden name. */
    private NotificationHelper notifications() {
        // Clearing the singleton first makes getInstance build a new helper for this test.
        NotificationHelper.instance = null;
        NotificationHelper helper = NotificationHelper.getInstance(app);
        // Pointing the helper at the system manager lets shadowOf(manager) see every notification
        // it posts or cancels.
        helper.notificationManager = manager;
        return helper;
    }

    @After
    public void forgetHelper() {
        NotificationHelper.instance = null;
    }

    @Test
    public void clickOnFinishedDownloadOpensItsFileThroughAppFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://localhost/game.apk";
        byte[] content = "downloaded".getBytes(StandardCharsets.UTF_8);
        File file = new File(app.getCacheDir(), "1700000000000");
        Files.write(file.toPath(), content);
        // where markFinished leaves a finished download
        NotificationHelper.getInstance(app).fileMap.put(url, file);

        // the broadcast of buildNotification's content intent, its url under buildNotification's key
        Intent click = new Intent(app, NotificationClickReceiver.class);
        // The url travels under the key computed by StringDecoder.decode with these same
        // arguments.
        click.putExtra(StringDecoder.decode(new byte[]{}, 194), url);
        app.sendBroadcast(click);
        // Idling the main looper lets the broadcast reach the receiver and its activity start be
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is exposed through a content uri, not a file uri.
        assertEquals("content", view.getData().getScheme());
        // Opening the uri through the content resolver proves the provider serves the same bytes
        // that were written.
        try (InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(content, in.readAllBytes());
        }
    }

    @Test
    public void aCancelledDownloadsNotificationIsNotPostedAgainByALaterProgress() {
        NotificationHelper helper = notifications();
        String url = "http://localhost/game.apk";
        helper.show("Game", "game.apk", url, R.drawable.zlr, 1);
        helper.cancel(url);

        // A progress update arriving after cancel must not bring the notification back, so the
        // manager ends with none posted.
        helper.updateProgress(50, url);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void progressOfTheFirstOfTwoDownloadsShowsOnItsOwnNotification() {
        NotificationHelper helper = notifications();
        String first = "http://localhost/first.apk";
        helper.show("First", "first.apk", first, R.drawable.zlr, 1);
        // The second download is shown last, so the update below shows that progress reaches the
        // notification of the url it names rather than the most recent one.
        helper.show("Second", "second.apk", "http://localhost/second.apk", R.drawable.zlr, 1);

        helper.updateProgress(50, first);
        // The notification is looked up by the id hashKey gives the first url, and it must carry
        // that download's title and the 50 progress.
        Notification shown = shadowOf(manager).getNotification(helper.hashKey(first));
        assertEquals("First", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(50, shown.extras.getInt(Notification.EXTRA_PROGRESS));
    }
}
