/*
 * Carries a decoded bitmap from DiskLoadTask to the main thread and passes it, with the task's
 * key, to the task's callback. Anything the callback throws is printed, not rethrown.
 */
package app.sdk.common.core.cache;

import android.graphics.Bitmap;

// 辅助类，用于在主线程回调
public class LoadSuccessRunnable implements Runnable {
    public final DiskLoadTask task;
    public final Bitmap bitmap;

    public LoadSuccessRunnable(DiskLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            task.callback.onLoadSuccess(task.key, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
