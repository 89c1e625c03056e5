/*
 * Reads a saved image file on a worker task and reports the result through
 * ImageCache.LoadCallback. ImageCache.loadFromDisk creates it with the url as key. doWork looks
 * the file path up in the cache's pathCache and decodes it with BitmapFactory. On success it posts
 * a LoadSuccessRunnable to the main thread, while each failure calls the callback directly on the
 * worker thread.
 */
package app.sdk.common.core.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.net.task.Task;
import app.net.log.Logger;
import app.assets.loader.MainThread;
import sdk.core.common.text.codec.StringCipher;
import app.common.text.codec.strings.StringDecoder;

import java.io.File;

public class DiskLoadTask extends Task {

    public final ImageCache cache;
    public final String key;
    public final ImageCache.LoadCallback callback;

    public DiskLoadTask(ImageCache cache, String key, ImageCache.LoadCallback callback) {
        this.cache = cache;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        File cacheFile = new File(cache.pathCache.get(key));
        if (cacheFile.exists()) {
            try {
                Logger.log(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 147) + cache.pathCache.get(key));
                Bitmap bmp = BitmapFactory.decodeFile(cache.pathCache.get(key));

                Logger.log(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 43) + (bmp == null));
                if (bmp != null) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 11) + bmp.getByteCount() + StringCipher.decode(new byte[]{}, 192) + ImageCache.formatBytes(bmp.getByteCount()));
                    // 回主线程
                    MainThread.getMainHandler().post(new LoadSuccessRunnable(this, bmp));
                } else {
                    // decodeFile returns null instead of throwing for an unreadable or non-image
                    // file, so this branch covers a damaged saved file.
                    callback.onLoadFail(key, StringDecoder.decode(new byte[]{}, 61));
                }
            } catch (Throwable t) {
                callback.onLoadFail(key, StringDecoder.decode(new byte[]{}, 61));
                t.printStackTrace();
            }
        } else {
            // Failures here and above run on the worker thread, unlike success, so a callback that
            // touches views must switch threads itself.
            callback.onLoadFail(key, StringCipher.decode(new byte[]{}, 180));
        }
    }
}
