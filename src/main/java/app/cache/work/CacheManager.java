/*
 * Downloads a request's url on a background task into a file of the app's cache directory named by
 * the request. Progress goes to NotificationHelper keyed by the url while reading, and the
 * download then ends as finished or cancelled. The request's name must be set before addTask,
 * since it names the file.
 */
package app.cache.work;

import android.content.Context;

import com.yh.jjsdzz.nearme.gamecenter.R;

import app.cache.store.NotificationHelper;
import app.net.log.Logger;
import app.net.task.ExecutorManager;
import app.net.task.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url to a file of the app's cache, showing its progress through NotificationHelper where the
 * notification service is there.
 */
public class CacheManager {

    private static final String TAG = "CacheManager";

    private static CacheManager instance;

    private final Context context;

    private CacheManager(Context context) {
        // The application context is kept so the singleton holds on to no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /**
     * Returns at once; the download runs on ExecutorManager's worker, and its I/O failures reach
     * only the log and the notification.
     */
    public void addTask(final Request request) {
        ExecutorManager.getInstance().execute(new Task() {
            @Override
            public void doWork() {
                download(request);
            }
        });
    }

    private void download(Request request) {
        NotificationHelper notifications = NotificationHelper.getInstance(context);
        // Both timeouts are 60000 ms and pass through HttpConfig.
        HttpConfig config = new HttpConfig(60000, 60000, request.url);
        File file = new File(context.getCacheDir(), request.name);
        // where the notification service is not found, the download goes on without its progress notification
        if (notifications.notificationManager != null) {
            notifications.show(request.title, request.name, request.url, R.drawable.zlr, 1);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(config.getUrl()).openConnection();
            connection.setConnectTimeout((int) config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            // Reading the length opens the connection; it is -1 when the server sends none, and
            // progress then stays at 0 throughout.
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int shown = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Percent of bytes read; for example, 50 of 200 bytes gives 25. Because done
                    // only grows, an update goes out only when the whole percent changes, at most
                    // 101 times per download.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != shown) {
                        notifications.updateProgress(progress, request.url);
                        shown = progress;
                    }
                }
            }
            // Reached only after both streams are closed, so the file is complete when it is
            // marked finished.
            notifications.markFinished(file, request.url);
        } catch (IOException e) {
            Logger.e(TAG, "download failed: " + request.url, e);
            // A failure cancels the url's notification, and any partly written file stays in the
            // cache.
            notifications.cancel(request.url);
        }
    }

    /**
     * One download: the url, a title for its notification and the name of its cache file.
     */
    public static class Request {
        public final String url;
        public String title;
        public String name;

        public Request(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
