/*
 * Loads images by URL into Bitmaps, backed by files in a private app directory and an in-memory
 * index from URL to file path. fetch serves a URL from disk through DiskLoadTask when its file
 * decodes. Otherwise it records the caller in callbacks, downloads with OkHttp, decodes with
 * downsampling, and stores the result through compressAndSave or saveBytes, with Glide as a last
 * attempt. Requests for a URL already downloading join the same callback set. dispatchSuccess or
 * dispatchFailure then notifies them all on the main thread and removes the entry.
 */
package app.sdk.common.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import app.singleton.Singleton;
import app.net.task.ExecutorManager;
import app.assets.loader.CryptoUtil;
import app.net.log.Logger;
import app.assets.loader.MainThread;
import sdk.core.common.text.codec.StringCipher;
import app.common.text.codec.strings.StringDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageCache extends Singleton {
    /**
     * Bounded by entry count at 500 URLs. An evicted entry only drops the mapping, and the file
     * stays on disk until ensureDirectory clears the folder. Only saveBytes fills it, after a
     * completed write.
     */
    public LruCache<String, String> pathCache = new LruCache<>(500);   // key → 文件绝对路径
    public OkHttpClient httpClient = new OkHttpClient();
    /**
     * A key here means a download for that URL is in flight, and its set holds every caller to
     * notify. fetch puts the entry and removeEntry takes it out after dispatch.
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> callbacks = new ConcurrentHashMap<>();

    /**
     * Both methods receive the requested URL. Download results and disk success arrive on the main
     * thread; failures from loadFromDisk and DiskLoadTask arrive on the calling or worker thread.
     */
    public interface LoadCallback {
        void onLoadSuccess(String url, Bitmap bitmap);
        void onLoadFail(String url, String error);
    }

    public void load(Context context, String url, LoadCallback cb) {
        loadWithSize(context, url, 2, cb);
    }

    /**
     * Computes a BitmapFactory sample size from the bounds in options, where -1 disables either
     * limit. lowerBound is the smallest factor that brings width × height under maxNumOfPixels;
     * upperBound is the largest that keeps both sides at least minSideLength. Example: 2000 × 1500
     * with limit 262144 gives ceil(sqrt(3000000 / 262144)) = ceil(3.38) = 4 and upperBound 128, so
     * the result is 4.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        final double originalWidth = options.outWidth;
        final double originalHeight = options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(originalWidth * originalHeight / maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(originalWidth / (double) minSideLength), Math.floor(originalHeight / (double) minSideLength));
        // When the two limits conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            return lowerBound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else {
            return minSideLength == -1 ? lowerBound : upperBound;
        }
    }

    public void loadWithSize(Context context, String url, int maxSizeMB, LoadCallback callback) {
        fetch(context, url, callback);
    }

    /**
     * Re-encodes bitmap toward 81920 bytes, writes the bytes under key with saveBytes, and returns
     * the original bitmap or the downsampled one made in the alpha branch. Opaque bitmaps go to
     * JPEG at falling quality. Bitmaps with alpha go to PNG, and if that output is too large they
     * are decoded again at about 65536 pixels in RGB_565 and encoded once more.
     */
    public final Bitmap compressAndSave(Context context, int quality, String key, Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                Logger.log(StringCipher.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 96));
                // The buffer is empty on the first test, which therefore passes through q == 90.
                // From fetch's quality of 90, the first pass encodes at 90, and each later pass
                // encodes 5 lower while the output exceeds 81920 bytes and q is above 5, so the
                // lowest pass is at 10.
                for (int q = quality; baos.toByteArray().length > 81920 && q > 5 || q == 90; q -= 5) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, q, baos);
                }
            } else {
                Logger.log(StringDecoder.decode(new byte[]{}, 92), StringCipher.decode(new byte[]{}, 215));
                // PNG is lossless, so the quality argument does not shrink this output; only the
                // downsampling below reduces it.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
                if (baos.toByteArray().length > 81920) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 247), StringCipher.decode(new byte[]{}, 165) + formatBytes(baos.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                    // which roundSampleSize needs.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    options.inSampleSize = roundSampleSize(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    // RGB_565 drops the alpha channel and uses half the memory per pixel of
                    // ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
                }
            }
            saveBytes(context, key, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Rounds calculateSampleSize up to a power of two up to 8, and to a multiple of 8 above that:
     * 3 becomes 4, 8 stays 8, 9 and 11 become 16, and 17 becomes 24. The result is never below 1.
     */
    public static int roundSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int calculatedSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);
        if (calculatedSize > 8) {
            return ((calculatedSize + 7) / 8) * 8;
        }
        int powerOf2 = 1;
        while (powerOf2 < calculatedSize) {
            powerOf2 <<= 1;
        }

        return powerOf2;
    }

    /**
     * Posts to the main thread, where each waiting callback gets its own mutable RGB_565 copy that
     * it may keep or recycle. A failed copy fails only that callback. The shared bitmap is
     * recycled after the loop, so the caller must not use it once passed in. With no entry for url
     * nothing is posted.
     */
    public final void dispatchSuccess(final String url, final Bitmap bitmap) {
        if (callbacks.containsKey(url)) {
            MainThread.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> set = callbacks.get(url);
                    if (set != null && set.size() > 0) {
                        Iterator<LoadCallback> iterator = set.iterator();

                        while (iterator.hasNext()) {
                            LoadCallback callback = iterator.next();

                            try {
                                Bitmap rgbBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (rgbBitmap != null) {
                                    callback.onLoadSuccess(url, rgbBitmap);
                                } else {
                                    callback.onLoadFail(url, StringDecoder.decode(new byte[]{}, 166));
                                }
                            } catch (Exception e) {
                                callback.onLoadFail(url, StringDecoder.decode(new byte[]{}, 6));
                            }
                        }

                        set.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }

                    // Removing the entry lets the next fetch for this url start a new download or
                    // use the saved file.
                    removeEntry(url);
                }
            });
        }

    }

    /**
     * Decodes the whole file just to test it, so a missing, truncated or non-image file counts as
     * absent. DiskLoadTask then decodes the file a second time.
     */
    public final boolean hasCachedFile(String url) {
        return pathCache.get(url) != null && BitmapFactory.decodeFile(pathCache.get(url)) != null;
    }

    /**
     * Same pattern as dispatchSuccess without bitmaps: every waiting callback gets the same error
     * on the main thread, then the entry is removed.
     */
    public final void dispatchFailure(final String url, final String error) {
        if (callbacks.containsKey(url)) {
            MainThread.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> set = callbacks.get(url);
                    if (set != null && set.size() > 0) {
                        Iterator<LoadCallback> iterator = set.iterator();

                        while (iterator.hasNext()) {
                            LoadCallback callback = iterator.next();
                            callback.onLoadFail(url, error);
                        }

                        set.clear();
                    }

                    removeEntry(url);
                }
            });
        }

    }

    /**
     * The worker path is taken only when pathCache has an entry. Otherwise the failure is reported
     * at once on the caller's thread.
     */
    public final void loadFromDisk(String url, LoadCallback callback) {
        if (pathCache != null && pathCache.get(url) != null) {
            ExecutorManager.getInstance().execute(new DiskLoadTask(this, url, callback));
        } else {
            callback.onLoadFail(url, StringDecoder.decode(new byte[]{}, 37));
        }
    }

    /**
     * Picks a unit by powers of 1024, dividing by 1, 1024, 1048576 or 1073741824 before applying
     * the decimal pattern. For example, 1536 falls in the second branch and formats 1536 / 1024.0
     * = 1.5. Zero has its own string.
     */
    public static String formatBytes(long bytes) {
        DecimalFormat df = new DecimalFormat(StringCipher.decode(new byte[]{}, 39));
        final String fileSizeString;
        if (bytes == 0L) {
            fileSizeString = StringDecoder.decode(new byte[]{}, 221);
        } else if (bytes < 1024L) {
            fileSizeString = df.format((double) bytes) + StringCipher.decode(new byte[]{}, 250);
        } else if (bytes < 1048576L) {
            fileSizeString = df.format((double) bytes / 1024.0D) + StringCipher.decode(new byte[]{}, 37);
        } else if (bytes < 1073741824L) {
            fileSizeString = df.format((double) bytes / 1048576.0D) + StringDecoder.decode(new byte[]{}, 93);
        } else {
            fileSizeString = df.format((double) bytes / 1.073741824E9D) + StringDecoder.decode(new byte[]{}, 118);
        }

        return fileSizeString;
    }

    /**
     * Writes bytes to a private app directory under a file name that CryptoUtil.toFileName builds
     * from url, truncating any file of that name. The path goes into pathCache only after the
     * write and close succeed, so a failed write leaves url unindexed and is only logged.
     */
    public final void saveBytes(Context context, String url, byte[] bytes) {
        File cacheDir = context.getDir(StringDecoder.decode(new byte[]{}, 90), Context.MODE_PRIVATE);
        ensureDirectory(cacheDir);
        try {
            String fileName = CryptoUtil.toFileName(url);
            File file = new File(cacheDir.getAbsolutePath(), fileName);
            Logger.log(StringDecoder.decode(new byte[]{}, 44), StringCipher.decode(new byte[]{}, 151) + file.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(bytes);
                Logger.log(StringCipher.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 218) + formatBytes(file.length()));
                fos.flush();
            } finally {
                fos.close();
            }
            pathCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 198) + e.getMessage());
        }

    }

    /**
     * Creates dir when missing. When dir exists but pathCache is empty, as it stays until the
     * first successful save, every file in it is deleted because nothing indexes them. Later saves
     * keep the folder.
     */
    public final void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (pathCache.size() == 0) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    public final void removeEntry(String url) {
        callbacks.remove(url);
    }

    /**
     * Takes one of three paths: a decodable saved file is read through loadFromDisk, a URL already
     * downloading adds callback to its set, and anything else starts a download.
     */
    public void fetch(final Context context, final String url, LoadCallback callback) {
        if (hasCachedFile(url)) {
            Logger.log(StringCipher.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 49) + url);
            loadFromDisk(url, callback);
        } else if (callbacks.containsKey(url)) {
            Logger.log(StringCipher.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 193) + url);
            Set<LoadCallback> set = callbacks.get(url);
            if (set == null) {
                // the running load has just been dispatched: start a new one
                fetch(context, url, callback);
                return;
            }

            set.add(callback);
        } else {
            // the caller waits for the url from here on, so that a failure below reaches it too
            Set<LoadCallback> set = new HashSet<>();
            set.add(callback);
            callbacks.put(url, set);
            try {
                // Splits after the last occurrence of the decoded separator. When it is absent,
                // lastIndexOf gives -1, lastSlash becomes 0, and the url is sent as is.
                int lastSlash = url.lastIndexOf(StringCipher.decode(new byte[]{}, 214)) + 1;
                String finalUrl = url;
                if (lastSlash > 0) {
                    String host = url.substring(0, lastSlash);
                    String path = url.substring(lastSlash);
                    // Only the tail is escaped, and Uri.encode leaves ?, = and & intact so a query
                    // string keeps its structure. The head is kept unchanged.
                    finalUrl = host + (this.needsEncoding(path) ? Uri.encode(path, "?=&") : path);
                }

                Request request = (new Request.Builder()).get().url(finalUrl).build();
                Logger.log(StringCipher.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 213) + url);
                Logger.log(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 48) + finalUrl);
                // OkHttp runs these callbacks on its own thread, so everything below runs off the
                // main thread, including the blocking Glide wait.
                this.httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dispatchFailure(url, StringDecoder.decode(new byte[]{}, 107) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The whole body is held in memory because the same bytes are decoded
                            // up to three times below.
                            byte[] bytes = response.body().bytes();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream bounds = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(bounds, null, options);
                            bounds.close();
                            // 以 80KB 为单位估算的超出量
                            int oversize = bytes.length / 81920 - 1;

                            // Caps the decoded image at about 262144 pixels. An image of 512 × 512
                            // or smaller gets 1.
                            int sample = ImageCache.roundSampleSize(options, -1, 262144);
                            options.inSampleSize = sample;
                            if (sample > 1) {
                                oversize = bytes.length / (sample * sample) / 81920 - 1;
                            }

                            Logger.log(StringCipher.decode(new byte[]{}, 175), StringCipher.decode(new byte[]{}, 240) + formatBytes(bytes.length));
                            if (oversize > 1) {
                                Logger.log(StringCipher.decode(new byte[]{}, 191), StringCipher.decode(new byte[]{}, 109) + options.inSampleSize);
                            }

                            // A downsampled image, or a body of at least 81920 bytes, is decoded
                            // and re-encoded through compressAndSave. Anything else has its raw
                            // bytes saved unchanged and is decoded at full size.
                            if (sample >= 2 || oversize >= 0) {
                                options.inJustDecodeBounds = false;
                                ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                                Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
                                stream.close();
                                if (bitmap != null) {
                                    Logger.log(StringDecoder.decode(new byte[]{}, 25), StringCipher.decode(new byte[]{}, 116));
                                    // The bitmap dispatched is the one decoded here, not
                                    // compressAndSave's result, and dispatchSuccess recycles it
                                    // after copying.
                                    compressAndSave(context, 90, url, bitmap);
                                    if (bitmap != null) {
                                        dispatchSuccess(url, bitmap);
                                        return;
                                    }
                                }
                            } else {
                                Logger.log(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 196));
                                saveBytes(context, url, bytes);

                                Logger.log(StringCipher.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 47) + pathCache.get(url));
                                if (pathCache.get(url) != null) {
                                    File file = new File(pathCache.get(url));
                                    Logger.log(StringCipher.decode(new byte[]{}, 228), file.exists() + StringDecoder.decode(new byte[]{}, 223) + pathCache.get(url) + StringCipher.decode(new byte[]{}, 35) + file.getTotalSpace());
                                }
                                if (BitmapFactory.decodeFile(pathCache.get(url)) == null) {
                                    Logger.log(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 84));
                                    ImageCache.decodeBytes(bytes);
                                }

                                // A decode from memory can still give a result when the saved file
                                // did not decode.
                                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                                Bitmap skiaBmp = BitmapFactory.decodeStream(bais);
                                bais.close();
                                if (skiaBmp != null) {
                                    dispatchSuccess(url, skiaBmp);
                                    return;
                                }

                                // Glide loads the url itself, and future.get blocks this OkHttp
                                // thread until it finishes. A failure leaves glideBmp null and
                                // ends in the generic dispatchFailure below.
                                Future future = Glide.with(context).asBitmap().load(url).submit();
                                Bitmap glideBmp = null;

                                try {
                                    glideBmp = (Bitmap) future.get();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }

                                if (glideBmp != null) {
                                    // Glide keeps its bitmap, and the dispatch recycles what it is given: hand it a copy
                                    dispatchSuccess(url, glideBmp.copy(glideBmp.getConfig(), false));
                                    return;
                                }
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                            dispatchFailure(url, StringDecoder.decode(new byte[]{}, 84) + t.getMessage());
                            return;
                        }

                        // Reached when every decode in the chosen branch gave null.
                        dispatchFailure(url, StringDecoder.decode(new byte[]{}, 146));
                    }
                });
            } catch (Throwable e) {
                // Catches errors while building or enqueuing the request, such as a URL OkHttp
                // rejects. The callback registered above receives this failure.
                this.dispatchFailure(url, StringCipher.decode(new byte[]{}, 79) + e.getMessage());
            }
        }

    }

    @Deprecated
    public ImageCache() {
        new LruCache<>(500);
    }

    public static ImageCache getInstance() {
        return (ImageCache) Singleton.getInstance(ImageCache.class);
    }

    /**
     * Decodes data at full size with sample 1, giving null when the bytes are not an image.
     */
    public static Bitmap decodeBytes(byte[] data) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        Bitmap bmp = new SoftReference<>(
                BitmapFactory.decodeStream(bais, null, opt)).get();
        try { bais.close(); } catch (IOException e) { e.printStackTrace(); }
        return bmp;
    }


    /**
     * find matches anywhere in url, not the whole string. The pattern is compiled again on each
     * call.
     */
    public boolean needsEncoding(String url) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 152));
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

}
