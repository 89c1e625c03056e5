/*
 * Loads an image from port 1 on the loopback address, where nothing listens, and checks that
 * ImageCache reports onLoadFail exactly once. The main looper is idled up to 100 times because the
 * callback is delivered there.
 */
package app.sdk.common.core.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void anImageThatCannotBeFetchedReportsItsFailureToItsCaller() {
        final List<String> failed = new ArrayList<>();
        ImageCache.getInstance().load(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/ad.png",
                new ImageCache.LoadCallback() {
                    @Override
                    public void onLoadSuccess(String url, Bitmap bitmap) {
                    }

                    @Override
                    public void onLoadFail(String url, String error) {
                        failed.add(url);
                    }
                });
        // Each pass runs the main-looper tasks posted so far, and the loop ends as soon as a
        // failure has arrived.
        for (int i = 0; i < 100 && failed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, failed.size());
    }
}
