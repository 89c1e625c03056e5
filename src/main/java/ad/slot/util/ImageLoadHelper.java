/*
 * Loads the first image of an ad's container through the shared image cache, keeps the bitmap on
 * the container, and writes the bitmap's width and height into the extras map of the container's
 * ad. If the container has no image URLs but already holds a bitmap, the sizes are copied from
 * that bitmap. If it has no image URLs, no bitmap, no media URL or view, and its material type
 * differs from one decoded value, an error is reported on the ad. A container that cannot be found
 * ends in a load error.
 */
package ad.slot.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.sdk.common.core.cache.ImageCache;
import app.net.log.Logger;
import app.sdk.ads.manager.AdInfo;
import app.ads.manager.AdManager2;
import app.ad.NativeAd2;

import java.util.HashMap;

/**
 * 为广告加载素材图片, 并把图片尺寸写入广告附加信息
 **/
public class ImageLoadHelper {


    public static void loadImage(AdInfo info) {
        if (info == null) {
            return;
        }

        // The container is looked up on each call; when none is found, only a load error is
        // reported and nothing else happens.
        NativeAd2 container = AdManager2.getInstance().findContainer(info);
        if (container == null) {
            info.reportLoadError(
                    app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 240),
                    app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 133),
                    "", "");
            return;
        }

        // Only the first URL is loaded, and any others are ignored; an empty list falls through to
        // the branches below, the same as a null list.
        if (container.getImageUrls() != null && container.getImageUrls().size() > 0) {
            String url = container.getImageUrls().get(0);
            ImageCache.getInstance()
                    .load(AdManager2.getInstance().getApplication(), url, new ImageCache.LoadCallback() {
                        @Override
                        public void onLoadSuccess(String url, Bitmap bitmap) {
                            // Checking for an existing bitmap keeps the first one that arrived, so
                            // a later success neither replaces it nor rewrites the sizes.
                            if (bitmap != null && container.getBitmap() == null) {
                                container.setBitmap(bitmap);
                                // The sizes go into the extras of the container's own AdInfo,
                                // which is read here and may not be the same object as info; the
                                // log lines below still use info's source and type.
                                AdInfo adInfo = container.getAdInfo();
                                if  (adInfo != null) {
                                    HashMap<String, String> map = adInfo.getExtras();
                                    if (map != null) {
                                        // Sizes are stored as decimal strings, so a 640 by 360
                                        // bitmap gives "640" and "360"; with a null extras map
                                        // nothing is recorded and nothing is logged.
                                        map.put(app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 162),
                                                String.valueOf(bitmap.getWidth()));
                                        map.put(app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 159),
                                                String.valueOf(bitmap.getHeight()));

                                        Logger.debug(app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 74),
                                                app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 84)
                                                        + info.getSource()
                                                        + app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 114)
                                                        + info.getTypeName());
                                        Logger.debug(app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 244),
                                                app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 98) + bitmap.getWidth()
                                                        + app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 59) + bitmap.getHeight());
                                    }
                                }

                            }
                        }

                        @Override
                        public void onLoadFail(String url, String failedMsg) {
                            // The failure is reported on the caller's info with the URL and
                            // failure text in the message; the container's bitmap stays unset, so
                            // a later call can try again.
                            info.reportError(app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 15),
                                    app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 110)
                                            + url
                                            + app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 117)
                                            + failedMsg,
                                    "", "");
                        }
                    });
        } else if (container.getBitmap() != null) {
            // With no URL to load, the bitmap already held by the container supplies the width and
            // height written below.
            AdInfo adInfo = container.getAdInfo();
            if (adInfo != null) {
                HashMap<String, String> map = adInfo.getExtras();
                if (map != null) {
                    map.put(app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 157),
                            String.valueOf(container.getBitmap().getWidth()));
                    map.put(app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 48),
                            String.valueOf(container.getBitmap().getHeight()));
                }
            }

        } else if (TextUtils.isEmpty(container.getMediaUrl())
                && container.getMediaView() == null
                && !TextUtils.equals(container.getMaterialType(), app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 224))

                ) {
            // Only an ad with no image, no media URL, no media view and a material type other than
            // the excluded one is reported; an ad that has a media URL or view ends with no error
            // and no sizes.
            info.reportError(app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 187),
                    app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 94),
                    "", "");
        }
    }

}
