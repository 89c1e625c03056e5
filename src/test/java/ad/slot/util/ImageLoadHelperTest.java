/*
 * Tests the ad image loader and the layout width measurer. The image test writes a real PNG into
 * the cache directory and maps a URL to it in the image cache, so no download happens. It then
 * registers a native-ad container under the ad's id and waits for the loader to set the bitmap.
 */
package ad.slot.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import app.ad.NativeAd2;
import app.ads.manager.AdManager2;
import app.sdk.ads.manager.AdInfo;
import app.sdk.common.core.cache.ImageCache;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadHelperTest {

    static AdInfo ad(int id) {
        AdInfo info = new AdInfo();
        info.adId = id;
        return info;
    }

    /** A solid PNG of the given size. */
    static byte[] png(int width, int height) throws Exception {
        // Each row is a filter byte 0 followed by width*3 zero bytes of black RGB, deflated as
        // PNG's IDAT stream expects. For 30 by 20 that is 20 rows of 91 bytes.
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < height; y++) {
                z.write(0);
                z.write(new byte[width * 3]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // IHDR's 13 bytes are the width and height as big-endian ints, then bit depth 8, colour
        // type 2 for RGB, and zero for the compression, filter and interlace methods.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    /**
     * A chunk is its data length, its four-letter type, the data, and a CRC-32 over type and data,
     * with the integers big-endian.
     */
    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes());
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    @Test
    public void theAdsFirstImageIsLoadedIntoItsContainer() throws Exception {
        // an image that the image cache holds (its download stops at a hidden separator in ImageCache.fetch)
        String url = "http://images.invalid/ad.png";
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png");
        Files.write(file.toPath(), png(30, 20));
        ImageCache.getInstance().pathCache.put(url, file.getPath());
        AdInfo info = ad(7);
        NativeAd2 container = new NativeAd2(info);
        container.imageUrls.add(url);
        AdManager2.getInstance().registerSlot(7, container);

        ImageLoadHelper.loadImage(info);
        // Waits up to 500 rounds of 20 ms, about 10 seconds, draining the main looper each round
        // so work posted to the main thread can run.
        for (int i = 0; i < 500 && container.getBitmap() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 30 is the PNG's width; its height of 20 is expected among the ad's extras as a string.
        assertEquals(30, container.getBitmap().getWidth());
        assertTrue(info.getExtras().containsValue("20"));
    }

    @Test
    public void anAdWithoutContainerOrMaterialFails() {
        AdInfo lost = ad(8);
        ImageLoadHelper.loadImage(lost);
        // With no container registered for id 8, the load fails at once.
        assertEquals(AdInfo.STATUS_FAILED, lost.getStatus());

        AdInfo empty = ad(9);
        AdManager2.getInstance().registerSlot(9, new NativeAd2(empty));
        ImageLoadHelper.loadImage(empty);
        assertEquals(AdInfo.STATUS_FAILED, empty.getStatus());

        AdInfo loaded = ad(10);
        NativeAd2 container = new NativeAd2(loaded);
        container.setBitmap(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        AdManager2.getInstance().registerSlot(10, container);
        ImageLoadHelper.loadImage(loaded);
        // A container that already holds a bitmap leaves the ad idle, and the bitmap's height of 3
        // still reaches the extras.
        assertEquals(AdInfo.STATUS_IDLE, loaded.getStatus());
        assertTrue(loaded.getExtras().containsValue("3"));
    }

    @Test
    public void theWidthIsMeasuredAfterLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 50));
        LayoutMeasurer.measureWidth(view);
        shadowOf(Looper.getMainLooper()).idle();
        // The global-layout event is fired by hand after idling, so the measurer's listener runs
        // on the laid-out view.
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        // The 200-pixel width is converted to dp as 200 * 160 / densityDpi; at 320 dpi, for
        // example, it would be 100.
        assertEquals(200 * 160 / activity.getResources().getDisplayMetrics().densityDpi, LayoutMeasurer.maxWidth);
    }
}
