/*
 * Loads native and native advance ads through the ad SDK for each slot, which is identified by its
 * integer key. It turns the first returned ad into a NativeAd2 view model and reports ready or
 * failed back to the slot's AdInfo. loadNativeAd and loadAdvanceAd create the SDK loader, store it
 * in nativeAds or advanceAds, and start the load. The success callbacks hand the results to
 * renderNativeAds or renderAdvanceAds, which fill the view model and install close and register
 * listeners. When the view model registers its container, bindAdView applies the switch-policy
 * layout change and attaches the SDK show and click handling. destroySlot and releaseSlot tear the
 * per-key state down, and pendingPosition limits binding to once per key until the next load.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.manager.ConfigStore;
import com.heytap.msp.mobad.api.ad.NativeAd;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.listener.INativeAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdData;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import sdk.core.common.text.codec.StringCipher;
import app.common.text.codec.strings.StringDecoder;
import adsdk.core.ad.config.AdCodeRegistry;
import adsdk.core.ad.render.AdRegister;
import app.ad.NativeAd2;
import app.ad.OverlayLayer;
import app.sdk.ads.manager.AdManager;
import app.sdk.ads.manager.AdInfo;
import adsdk.facade.core.AdSdkFacade;
import app.sdk.common.support.report.ApproveDialogHolder;
import app.sdk.common.core.cache.ImageCache;
import app.net.log.Logger;
import app.assets.loader.MainThread;
import app.toast.ViewRemover;
import app.sdk.ad.AdSessionState;
import app.ad.mobad.report.AdEventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads, renders, binds and releases native and native advance ads per slot.
 */
public class NativeAdController {

    // ========== Rotation State ==========
    private int rotateIndex;

    // ========== View Containers ==========
    private SparseArray<View> containers = new SparseArray<>();
    /**
     * View models keyed by slot key. Render puts them here before readiness is reported, and the
     * native close listener, destroySlot and releaseSlot remove them.
     */
    private SparseArray<NativeAd2> adViews = new SparseArray<>();

    // ========== Ad Instances ==========
    private SparseArray<NativeAd> nativeAds = new SparseArray<>();
    /**
     * SDK advance loaders keyed by slot key. Key -1 is never stored here, because loadAdvanceAd
     * and the render and bind steps all skip the map for that key.
     */
    private SparseArray<NativeAdvanceAd> advanceAds = new SparseArray<>();
    /**
     * Overwritten by every loadNativeAd call, so it holds only the most recent native loader;
     * earlier loaders stay reachable only through nativeAds.
     */
    private NativeAd currentAd;

    // ========== State ==========
    private int pendingPosition = -2;

    // ========== Slot Registry ==========
    private Map<String, AdInfo> slots = new HashMap<>();

    // ========== Rotation Task ==========
    private Runnable rotationTask = new Runnable() {
        // Each run loads the next registered slot and then posts itself again. Once it has been
        // posted, it keeps cycling every 5 seconds, and nothing shown here stops it.
        @Override
        public void run() {
            // The entries are snapshotted on every run, so the order follows HashMap iteration and
            // can change as slots are added. For example, with 3 entries the index goes 0, 1, 2,
            // then equals the length and wraps back to 0.
            Object[] entries = slots.entrySet().toArray();
            if (entries.length > 0) {
                if (rotateIndex == entries.length) {
                    rotateIndex = 0;
                }
                Map.Entry<String, AdInfo> entry = (Map.Entry) entries[rotateIndex];
                // The value is passed as is. Entries that onAdSuccess adds carry a null value, and
                // loadNativeAd returns at once for null.
                NativeAdController.this.loadNativeAd(entry.getValue());
                rotateIndex++;
            }
            // The task reschedules itself even when slots is empty, so the rotation continues
            // while no slot is registered.
            MainThread.runOnMainThreadDelayed(NativeAdController.this.rotationTask, 5000L);
        }
    };

    // ================================================================
    // Render Native Ad
    // ================================================================

    private void renderNativeAds(final AdInfo slotInfo, NativeAd2 adView, List<INativeAdData> results) {
        // With no results the slot is told the load failed and the loader is dropped from
        // nativeAds. destroyAd is not called, so a later close or destroy of this key finds
        // nothing to destroy.
        if (results == null || results.size() <= 0) {
            slotInfo.onLoadFailed(StringDecoder.decode(new byte[]{}, 178), StringCipher.decode(new byte[]{}, 183), "", "");
            String adFillerInfo = StringDecoder.decode(new byte[]{}, 105) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 45);
            Logger.error(StringCipher.decode(new byte[]{}, 167), adFillerInfo);
            nativeAds.remove(slotInfo.getKey());
            return;
        }

        // Only the first result is used; any further ads in the list are ignored.
        INativeAdData adData = results.get(0);
        // isAdValid comes from the SDK; an invalid first ad fails the whole load, even if later
        // entries would have been valid.
        if (adData == null || !adData.isAdValid()) {
            String adFillerInfo = StringDecoder.decode(new byte[]{}, 216) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 231);
            Logger.error(StringDecoder.decode(new byte[]{}, 54), adFillerInfo);
            slotInfo.onLoadFailed(StringDecoder.decode(new byte[]{}, 220), StringCipher.decode(new byte[]{}, 239), "", "");
            nativeAds.remove(slotInfo.getKey());
            return;
        }
        // Setting page data
        adView.setAdObject(adData);

        adView.setTitle(adData.getTitle());

        adView.setDesc(adData.getDesc());

        adView.setClickText(adData.getClickBnText());

        // Each step of the icon chain is null-checked. The icon URL becomes the view's imageUrl,
        // and the no-image fallback below depends on it.
        if (adData.getIconFiles() != null && adData.getIconFiles().size() > 0 && adData.getIconFiles().get(0) != null && adData.getIconFiles().get(0).getUrl() != null) {
            adView.setImageUrl(adData.getIconFiles().get(0).getUrl());
        }

        // Collects only non-empty image URLs, so null files or files with blank URLs are skipped.
        List<String> srcList = new ArrayList<>();

        if (adData.getImgFiles() != null && adData.getImgFiles().size() > 0) {
            String displaySourceInfo = StringDecoder.decode(new byte[]{}, 161) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 41);
            Logger.debug(StringCipher.decode(new byte[]{}, 17), displaySourceInfo);
            for (INativeAdFile imgFile : adData.getImgFiles()) {
                if (imgFile != null && !TextUtils.isEmpty(imgFile.getUrl())) {
                    srcList.add(imgFile.getUrl());
                }
            }
            // The style depends on the count of usable URLs. For example, three image files with
            // one blank URL give 2 entries and the multi-image style. If every URL is blank, the
            // list stays empty, no style is set, and rendering still continues.
            if (srcList.size() > 1) {
                adView.setStyle(StringCipher.decode(new byte[]{}, 59));
            } else if (srcList.size() == 1) {
                adView.setStyle(StringDecoder.decode(new byte[]{}, 236));
            }
        } else if (TextUtils.isEmpty(adView.getImageUrl())) {
            String adFillerInfo = StringCipher.decode(new byte[]{}, 227) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 208);
            Logger.debug(StringDecoder.decode(new byte[]{}, 243), adFillerInfo);
            slotInfo.onLoadFailed(StringDecoder.decode(new byte[]{}, 86), StringCipher.decode(new byte[]{}, 248), "", "");
            nativeAds.remove(slotInfo.getKey());
            return;
        } else {
            // Icon-only case: the icon URL is kept as the single image and gets its own style.
            String defaultImgUrl = adView.getImageUrl();
            String adFillerInfo = StringDecoder.decode(new byte[]{}, 155) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 128) + defaultImgUrl;
            Logger.debug(StringCipher.decode(new byte[]{}, 108), adFillerInfo);
            adView.setStyle(StringDecoder.decode(new byte[]{}, 31));
            adView.setImageUrl(defaultImgUrl);
        }

        // Always called, so the view model receives an empty list when only the icon is available.
        adView.setImageList(srcList);

        // The close listener destroys the SDK ad and removes the view model and loader. Exceptions
        // from destroyAd are swallowed so that the map cleanup still runs. The container entry is
        // removed even when no loader was stored.
        slotInfo.setCloseListener(new AdInfo.CloseListener() {
            @Override
            public void nativeClose() {
                if (nativeAds.get(slotInfo.getKey()) != null) {
                    Logger.debug(StringCipher.decode(new byte[]{}, 219), StringCipher.decode(new byte[]{}, 154));
                    NativeAd nativeAd = nativeAds.get(slotInfo.getKey());
                    if (nativeAd != null) {
                        try {
                            nativeAd.destroyAd();
                        } catch (Exception e) {
                        }
                    }
                    adViews.remove(slotInfo.getKey());
                    nativeAds.remove(slotInfo.getKey());
                }
                containers.remove(slotInfo.getKey());
            }
        });
        // Bind the ad once its content container is registered
        adView.setContainerRegisterListener(new AdRegister.ContainerRegisterListener() {
            @Override
            public void registerAd(OverlayLayer contentContainer, List<View> clickList, FrameLayout.LayoutParams adLayout) {
                if (pendingPosition != slotInfo.getKey()) {
                    pendingPosition = slotInfo.getKey();
                    bindAdView(contentContainer, (ViewGroup) contentContainer.getView(), clickList, slotInfo, adView);
                }
            }
        });
        // The view model is stored before readiness is reported, so close and destroy can find it
        // as soon as the slot sees it.
        adViews.put(slotInfo.getKey(), adView);
        // Load the logo before reporting the ad as ready
        if (adData.getLogoFile() != null && adData.getLogoFile().getUrl() != null) {
            ImageCache.getInstance().load(AdSdkFacade.getInstance().getTopActivity(), adData.getLogoFile().getUrl(), new ImageCache.LoadCallback() {
                @Override
                public void onLoadFail(String url, String msg) {
                    String loadIcon_Failed = StringCipher.decode(new byte[]{}, 86) + slotInfo.getSlotName();
                    Logger.debug(StringCipher.decode(new byte[]{}, 178), loadIcon_Failed);
                    slotInfo.onAdReady(adView);
                }

                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    String loadIcon_Success = StringDecoder.decode(new byte[]{}, 41) + slotInfo.getSlotName();
                    Logger.debug(StringCipher.decode(new byte[]{}, 117), loadIcon_Success);
                    adView.setIcon(bitmap);
                    slotInfo.onAdReady(adView);
                }
            });
            return;
        }
        // No logo to fetch, so the ad is ready immediately.
        slotInfo.onAdReady(adView);
    }

    // ================================================================
    // Render Native Advance Ad
    // ================================================================

    private void renderAdvanceAds(final AdInfo slotInfo, final NativeAd2 adView, List<INativeAdvanceData> results) {
        // Key -1 is never stored in advanceAds, so there is nothing to remove for it. Both
        // branches return after the failure has been reported.
        if (results == null || results.size() <= 0) {
            String adFillerInfo = StringDecoder.decode(new byte[]{}, 213) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 123);
            Logger.error(StringCipher.decode(new byte[]{}, 205), adFillerInfo);
            slotInfo.onLoadFailed(StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 138), "", "");
            if (slotInfo.getKey() != -1) {
                advanceAds.remove(slotInfo.getKey());
                return;
            }
            return;
        }

        // The top activity is captured once and reused by the image loads below.
        final INativeAdvanceData adData = results.get(0);
        final Activity topActivity = AdSdkFacade.getInstance().getTopActivity();

        if (adData == null || !adData.isAdValid()) {
            String adFillerInfo = StringCipher.decode(new byte[]{}, 21) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 66);
            Logger.error(StringCipher.decode(new byte[]{}, 101), adFillerInfo);
            slotInfo.onLoadFailed(StringDecoder.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 92), "", "");
            if (slotInfo.getKey() != -1) {
                advanceAds.remove(slotInfo.getKey());
                return;
            }
            return;
        }

        // Set adType
        // 13: video ad
        int adType = adData.getCreativeType();

        // Declared here because the readiness decision near the end depends on whether any image
        // URL was collected.
        ArrayList<String> srcList = new ArrayList<>();
        adData.getImgFiles();
        adData.getIconFiles();

        // Set the callback for releasing
        slotInfo.setCloseListener(new AdInfo.CloseListener() {
            // Unlike the native close listener, this one destroys the advance loader but leaves
            // the adViews entry in place. The container entry is removed in either case.
            @Override
            public void nativeClose() {
                if (advanceAds.get(slotInfo.getKey()) != null) {
                    Logger.debug(StringCipher.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 221));
                    NativeAdvanceAd nativeAdvanceAd = advanceAds.get(slotInfo.getKey());
                    if (nativeAdvanceAd != null) {
                        try {
                            nativeAdvanceAd.destroyAd();
                        } catch (Exception e) {
                        }
                    }
                    advanceAds.remove(slotInfo.getKey());
                }
                containers.remove(slotInfo.getKey());
            }
        });

        // The plain ViewGroup path passes a null OverlayLayer. bindAdView then attaches the close
        // view to adLayout and skips tagging the clicked view.
        adView.setViewGroupRegisterListener(new AdRegister.ViewGroupRegisterListener() {
            @Override
            public void registerAd(ViewGroup container, List<View> clickList, FrameLayout.LayoutParams adLayout) {
                // Bind only once per slot position
                if (pendingPosition != slotInfo.getKey()) {
                    pendingPosition = slotInfo.getKey();
                    bindAdView(null, container, clickList, slotInfo, adView);
                }
            }
        });

        // The OverlayLayer path unwraps the overlay's view as the layout and keeps the overlay for
        // the close-view and click-tag lookups in bindAdView.
        adView.setContainerRegisterListener(new AdRegister.ContainerRegisterListener() {
            @Override
            public void registerAd(OverlayLayer contentContainer, List<View> clickList, FrameLayout.LayoutParams adLayout) {
                // Bind only once per slot position
                if (pendingPosition != slotInfo.getKey()) {
                    pendingPosition = slotInfo.getKey();
                    bindAdView(contentContainer, (ViewGroup) contentContainer.getView(), clickList, slotInfo, adView);
                }
            }
        });
        // Use the icon as the default image
        if (adData.getIconFiles() != null && adData.getIconFiles().size() > 0) {
            // The first icon becomes the default image with the icon style, so an icon-only ad can
            // still render. A usable image list below overrides the style.
            if (!TextUtils.isEmpty(adData.getIconFiles().get(0).getUrl())) {
                final String imgDefaultUrl = adData.getIconFiles().get(0).getUrl();
                adView.setStyle(StringDecoder.decode(new byte[]{}, 112));
                adView.setImageUrl(imgDefaultUrl);

                String adFillerInfo = StringDecoder.decode(new byte[]{}, 129) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 24) + slotInfo.getKey() + StringCipher.decode(new byte[]{}, 97) + adView.getImageUrl();
                Logger.debug(StringCipher.decode(new byte[]{}, 149), adFillerInfo);
            }
        }

        // The list is scanned only when the first image file has a URL. If the first is blank,
        // later images are ignored and no image list is set.
        if (adData.getImgFiles() != null && adData.getImgFiles().size() > 0) {
            if (!TextUtils.isEmpty(adData.getImgFiles().get(0).getUrl())) {
                String imgGiftUrlInfo = StringDecoder.decode(new byte[]{}, 177) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 113);
                Logger.debug(StringDecoder.decode(new byte[]{}, 12), imgGiftUrlInfo);

                for (INativeAdFile imgFile : adData.getImgFiles()) {
                    if (imgFile != null && !TextUtils.isEmpty(imgFile.getUrl())) {
                        srcList.add(imgFile.getUrl());
                    }
                }
                // Same count rule as the native path: more than one URL gives the multi-image
                // style, exactly one gives the single-image style.
                if (srcList.size() > 1) {
                    adView.setStyle(StringDecoder.decode(new byte[]{}, 230));
                } else if (srcList.size() == 1) {
                    adView.setStyle(StringCipher.decode(new byte[]{}, 221));
                }
                adView.setImageList(srcList);
            }
        }

        // Video ads render into a MediaView
        if (adType == 13) {
            // Creative type 13 takes the video path. Its style overrides any image style chosen
            // above. The MediaView that is created here is what later lets readiness proceed even
            // when image loads fail.
            String viewInfo = StringCipher.decode(new byte[]{}, 3) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 154);
            Logger.debug(StringDecoder.decode(new byte[]{}, 28), viewInfo);
            adView.setStyle(StringDecoder.decode(new byte[]{}, 130));

            MediaView mediaView = new MediaView(AdSdkFacade.getInstance().getTopActivity());
            mediaView.setTag(StringCipher.decode(new byte[]{}, 64));
            adView.setMediaView(mediaView);
        } else {
            // A non-video ad with neither a bitmap nor an image URL cannot render, so it is failed
            // before any data is stored on the view model.
            if (adView.getBitmap() == null && TextUtils.isEmpty(adView.getImageUrl())) {
                String log = StringDecoder.decode(new byte[]{}, 2) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 6);
                Logger.debug(StringCipher.decode(new byte[]{}, 242), log);
                if (slotInfo.getKey() != -1) {
                    advanceAds.remove(slotInfo.getKey());
                }
                slotInfo.onLoadFailed(StringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 84), "", "");
                return;
            }
        }

        // Replaces the SDK loader that loadAdvanceAd stored with the returned data. bindAdView's
        // instanceof INativeAdvanceData check depends on this replacement.
        adView.setAdObject(adData);

        adView.setTitle(adData.getTitle());

        adView.setDesc(adData.getDesc());

        adView.setClickText(adData.getClickBnText());

        // Load the logo
        if (adData.getLogoFile() != null) {
            // The logo load does not wait for a result and does not gate readiness; failures are
            // ignored. A zero-width bitmap is not set as the icon.
            if (adData.getLogoFile().getUrl() != null) {
                ImageCache.getInstance().loadWithSize(topActivity, adData.getLogoFile().getUrl(), 0, new ImageCache.LoadCallback() {
                    @Override
                    public void onLoadFail(String url, String msg) {
                    }

                    @Override
                    public void onLoadSuccess(String url, Bitmap bitmap) {
                        if (bitmap != null && bitmap.getWidth() != 0) {
                            adView.setIcon(bitmap);
                        }
                    }
                });
            }
        }

        // Key -1 is not tracked, so destroySlot and releaseSlot cannot reach this view model.
        if (slotInfo.getKey() != -1) {
            adViews.put(slotInfo.getKey(), adView);
        }

        // The back-jump flag is true only when isAdEnabledByConfig passes all of its gates for
        // this ad's title.
        slotInfo.setBackJump(isAdEnabledByConfig(adData.getTitle()));

        // Readiness is decided in this order: load the first collected image; else, for video,
        // report ready now; else load the icon URL. The case with none of these was already
        // rejected above for non-video ads.
        if (srcList.size() > 0) {
            ImageCache.getInstance().loadWithSize(topActivity, srcList.get(0), 0, new ImageCache.LoadCallback() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    // A non-null bitmap is shown. A null bitmap is still acceptable for video
                    // because the MediaView renders the content; otherwise the load fails.
                    if (bitmap != null) {
                        String imgSrcOk = StringDecoder.decode(new byte[]{}, 61) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 227);
                        Logger.debug(StringCipher.decode(new byte[]{}, 84), imgSrcOk);
                        adView.setBitmap(bitmap);
                        slotInfo.onAdReady(adView);
                    } else if (adView.getMediaView() != null) {
                        String imgSrcFailedToDownload = StringDecoder.decode(new byte[]{}, 126) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 81);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 6), imgSrcFailedToDownload);
                        slotInfo.onAdReady(adView);
                    } else {
                        String imgSrcAndSourceFailed = StringDecoder.decode(new byte[]{}, 9) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 206);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 187), imgSrcAndSourceFailed);
                        slotInfo.onLoadFailed(StringCipher.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 236), "", "");
                    }
                }

                @Override
                public void onLoadFail(String url, String msg) {

                    // A failed image load is fatal only when there is no MediaView to fall back
                    // on.
                    if (adView.getMediaView() != null) {
                        String videoLoaded_Failed = StringCipher.decode(new byte[]{}, 80) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 234);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 179), videoLoaded_Failed);
                        slotInfo.onAdReady(adView);
                    } else {
                        String imgLoaded_Failed = StringDecoder.decode(new byte[]{}, 189) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 253);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 195), imgLoaded_Failed);
                        slotInfo.onLoadFailed(StringDecoder.decode(new byte[]{}, 239), StringCipher.decode(new byte[]{}, 107), "", "");
                    }
                }
            });
        } else if (adView.getMediaView() != null) {
            // No collected images, but the video view can render without them, so the ad is ready
            // now.
            String urlLoaded_Failed = StringDecoder.decode(new byte[]{}, 245) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 164);
            Logger.debug(StringDecoder.decode(new byte[]{}, 160), urlLoaded_Failed);
            slotInfo.onAdReady(adView);
        } else if (!TextUtils.isEmpty(adView.getImageUrl())) {
            // This path is reached only when mediaView is null. A null bitmap or a failed load
            // therefore ends in onLoadFailed, and the media-view branches inside it only log.
            ImageCache.getInstance().loadWithSize(topActivity, adView.getImageUrl(), 0, new ImageCache.LoadCallback() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    if (bitmap != null) {
                        String loadDefault_Success = StringDecoder.decode(new byte[]{}, 58) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 73);
                        Logger.debug(StringCipher.decode(new byte[]{}, 197), loadDefault_Success);
                        adView.setBitmap(bitmap);
                        slotInfo.onAdReady(adView);
                    } else if (adView.getMediaView() != null) {
                        String videoLoaded_Failed = StringDecoder.decode(new byte[]{}, 189) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 134);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 184), videoLoaded_Failed);
                    } else {
                        String imgLoaded_Failed = StringCipher.decode(new byte[]{}, 160) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 38);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 112), imgLoaded_Failed);
                        slotInfo.onLoadFailed(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 123), "", "");
                    }
                }

                @Override
                public void onLoadFail(String url, String msg) {
                    if (adView.getMediaView() != null) {
                        String videoLoaded_Failed = StringDecoder.decode(new byte[]{}, 58) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 87);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 174), videoLoaded_Failed);
                    } else {
                        String binOrAllFailed = StringDecoder.decode(new byte[]{}, 79) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 29);
                        Logger.debug(StringCipher.decode(new byte[]{}, 74), binOrAllFailed);
                        slotInfo.onLoadFailed(StringCipher.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 245), "", "");
                    }
                }
            });
        }
    }

    // ================================================================
    // Ad Binding and Interaction Handling
    // ================================================================

    private boolean bindAdView(OverlayLayer container, ViewGroup adLayout, List<View> rotateList, final AdInfo slotInfo, final NativeAd2 adView) {

        // The switch policy applies only when it exists and is enabled. The bind stops with a show
        // failure only when the policy asks to switch but the slot does not allow switching.
        // Callers in this class ignore the returned boolean.
        if (ApproveDialogHolder.slotSwitchPolicy != null && ApproveDialogHolder.slotSwitchPolicy.isEnabled()) {
            boolean ifSlotRotate = ApproveDialogHolder.slotSwitchPolicy.shouldSwitch(slotInfo.getType());
            if (ifSlotRotate && !slotInfo.isSwitchEnabled()) {
                slotInfo.onShowFailed(StringCipher.decode(new byte[]{}, 50), "");
                Logger.info(StringCipher.decode(new byte[]{}, 209), StringCipher.decode(new byte[]{}, 101));
                return false;
            }
            // The first part reduces to isSwitchEnabled(), because (enabled and rotate) or (not
            // rotate and enabled) equals enabled. The layout is therefore collapsed whenever
            // switching is enabled, unless one of the excluded positions or names matches.
            if (((slotInfo.isSwitchEnabled() && ifSlotRotate)
                    || (!ifSlotRotate && slotInfo.isSwitchEnabled()))
                    && !TextUtils.equals(slotInfo.getPosition(), StringDecoder.decode(new byte[]{}, 8)) && !TextUtils.equals(slotInfo.getPosition(), StringDecoder.decode(new byte[]{}, 240)) && !TextUtils.equals(slotInfo.getSlotName(), StringDecoder.decode(new byte[]{}, 12))) {
                // Collapse the slot's background layout
                Logger.info(StringDecoder.decode(new byte[]{}, 246), StringCipher.decode(new byte[]{}, 111));
                // Slots of one type use a fixed layout name; other slots look up the layout by
                // their position. A layout that is found is shrunk to 1 by 1 pixel, which assumes
                // its params are FrameLayout.LayoutParams.
                FrameLayout bgLayout;
                if (slotInfo.getType().equals(StringCipher.decode(new byte[]{}, 216))) {
                    bgLayout = AdManager.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 173));
                } else {
                    bgLayout = AdManager.getInstance().findLayout(slotInfo.getPosition());
                }
                if (bgLayout != null) {
                    String message = StringCipher.decode(new byte[]{}, 156) + slotInfo.getPosition();
                    Logger.info(StringCipher.decode(new byte[]{}, 15), message);
                    FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) bgLayout.getLayoutParams();
                    flp.height = 1;
                    flp.width = 1;
                    bgLayout.setLayoutParams(flp);
                }

                // The collapsed flag is set even when no layout was found to shrink.
                slotInfo.setCollapsed(true);
            } else {
                // Otherwise the slot layout is restored to MATCH_PARENT in both directions, except
                // for the excluded names and positions. The collapsed flag is cleared either way.
                Logger.info(StringDecoder.decode(new byte[]{}, 171), StringCipher.decode(new byte[]{}, 244));
                if (!TextUtils.equals(slotInfo.getSlotName(), StringCipher.decode(new byte[]{}, 114)) && !TextUtils.equals(slotInfo.getSlotName(), StringDecoder.decode(new byte[]{}, 108)) && !TextUtils.equals(slotInfo.getPosition(), StringDecoder.decode(new byte[]{}, 172)) && !TextUtils.equals(slotInfo.getPosition(), StringDecoder.decode(new byte[]{}, 44))) {
                    FrameLayout slotLayout = AdManager.getInstance().findLayout(slotInfo.getPosition());
                    if (slotLayout != null) {
                        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) slotLayout.getLayoutParams();
                        flp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        flp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        slotLayout.setLayoutParams(flp);
                    }
                }
                slotInfo.setCollapsed(false);
            }
        }
        // The advance branch applies only after renderAdvanceAds has replaced the loader with
        // INativeAdvanceData. Plain native data takes the else branch.
        if (adView.getAdObject() != null && adView.getAdObject() instanceof INativeAdvanceData) {
            final INativeAdvanceData nativeAdvanceData = (INativeAdvanceData) adView.getAdObject();
            // The ad views must sit inside a NativeAdvanceContainer before bindToView. When
            // adLayout has a parent, the container takes adLayout's place with the same
            // LayoutParams and adLayout moves inside it.
            NativeAdvanceContainer advanceContainer = new NativeAdvanceContainer(AdSdkFacade.getInstance().getContext());
            ViewGroup parent = (ViewGroup) adLayout.getParent();
            if (parent != null) {
                ViewGroup.LayoutParams params = adLayout.getLayoutParams();
                parent.removeView(adLayout);
                parent.addView(advanceContainer, params);
                advanceContainer.addView(adLayout);
            } else {
                // When there is no parent, the children are moved into the container instead. They
                // are copied to lists first because removing by index shifts the rest: with 3
                // children, removing index 0 makes the old child 1 become index 0.
                List<View> childList = new ArrayList<>();
                List<ViewGroup.LayoutParams> paramList = new ArrayList<>();
                for (int i = 0; i < adLayout.getChildCount(); i++) {
                    childList.add(adLayout.getChildAt(i));
                    paramList.add(adLayout.getChildAt(i).getLayoutParams());
                }
                for (int i = 0; i < childList.size(); i++) {
                    try {
                        View child = childList.get(i);
                        adLayout.removeView(child);
                        advanceContainer.addView(child, paramList.get(i));
                    } catch (Exception e) {
                        String viewInfo = StringCipher.decode(new byte[]{}, 206) + e.getMessage();
                        Logger.error(StringCipher.decode(new byte[]{}, 209), viewInfo);
                    }
                }
                // The container goes back into adLayout, centred, at full width with wrapped
                // height.
                FrameLayout.LayoutParams lpr = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lpr.gravity = Gravity.CENTER;
                adLayout.addView(advanceContainer, lpr);
            }
            nativeAdvanceData.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onError(int code, String msg) {
                    String logInfo = StringCipher.decode(new byte[]{}, 206) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 58) + code + StringDecoder.decode(new byte[]{}, 96) + msg;
                    Logger.error(StringCipher.decode(new byte[]{}, 89), logInfo);
                    AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringCipher.decode(new byte[]{}, 78), slotInfo);
                    adView.getSlotInfo().onShowFailed(String.valueOf(code), msg);
                    NativeAdController.this.destroySlot(adView.getSlotInfo());
                }

                @Override
                public void onShow() {
                    // Records this ad as the one currently showing and reports the show. The
                    // switch policy is told only for slots that record shows.
                    Logger.debug(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 191));
                    // Remember the last shown ad
                    AdSessionState.showingAdTag = slotInfo.getAdTag();
                    AdSessionState.showingAdKind = StringCipher.decode(new byte[]{}, 156);

                    AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringCipher.decode(new byte[]{}, 247), slotInfo);
                    // Notify the switch policy of the show
                    if (slotInfo.isRecordShow() && ApproveDialogHolder.slotSwitchPolicy != null) {
                        ApproveDialogHolder.slotSwitchPolicy.onSlotShown(slotInfo.getKey(), slotInfo.getType(), slotInfo.getPosition());
                    }
                    boolean ifSlide;
                    // When the title is config-enabled, or the close policy declines, the method
                    // returns before setDelayClose, so the slot keeps its previous delayClose
                    // value. Otherwise the close view is attached to the overlay's ad view, or to
                    // adLayout on the ViewGroup path. Without a close policy, delayClose becomes
                    // false.
                    if (ApproveDialogHolder.closePolicy != null) {
                        String title = nativeAdvanceData.getTitle();
                        if (isAdEnabledByConfig(title)
                                || !ApproveDialogHolder.closePolicy.shouldClose(slotInfo.getType(), slotInfo.getPosition(), slotInfo.isRecordShow(), isSlotBlocked(title), canShowConfigAd(title))) {
                            return;
                        }
                        ApproveDialogHolder.closePolicy.attachCloseView(container != null ? container.getView().findViewById(container.getAdViewId()) : adLayout, slotInfo.getKey(), slotInfo.getType(), slotInfo.getPosition());
                        ifSlide = true;
                    } else {
                        ifSlide = false;
                    }
                    slotInfo.setDelayClose(ifSlide);
                }

                @Override
                public void onClick() {
                    // A click reports the event, copies the title's mapped config code onto the
                    // view model and reports the click on the slot. The click event arguments
                    // differ for slots that close on click.
                    Logger.debug(StringDecoder.decode(new byte[]{}, 197), StringDecoder.decode(new byte[]{}, 200));
                    AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringCipher.decode(new byte[]{}, 25), slotInfo);
                    applyConfigAd(nativeAdvanceData.getTitle(), adView);
                    AdEventReporter.reportClick(adView.getSlotInfo());
                    // Tag the clicked ad view
                    View viewById = container != null ? container.getView().findViewById(container.getAdViewId()) : null;
                    if (viewById != null) {
                        viewById.setTag(StringDecoder.decode(new byte[]{}, 64));
                    }
                    if (adView.getSlotInfo() != null) {
                        String tag;
                        String message;
                        if (adView.getSlotInfo().isClickClose()) {
                            adView.getSlotInfo().onClickEvent(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 243));
                            tag = StringDecoder.decode(new byte[]{}, 91);
                            message = StringCipher.decode(new byte[]{}, 203);
                        } else {
                            adView.getSlotInfo().onClickEvent(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 255));
                            tag = StringCipher.decode(new byte[]{}, 13);
                            message = StringDecoder.decode(new byte[]{}, 123);
                        }
                        Logger.debug(tag, message);
                        adView.getSlotInfo().onClick();
                    } else {
                        Logger.debug(StringCipher.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 6));
                    }
                }
            });
            // Binding uses the wrapping container built above and the caller's click views, so it
            // must run after the reparenting.
            nativeAdvanceData.bindToView(AdSdkFacade.getInstance().getTopActivity(), advanceContainer, rotateList);
            // Setup video player
            if (nativeAdvanceData.getCreativeType() == 13 && adView.getMediaView() != null) { // 13 is video type
                MediaView mediaView = (MediaView) adView.getMediaView();
                nativeAdvanceData.bindMediaView(AdSdkFacade.getInstance().getTopActivity(), mediaView, new INativeAdvanceMediaListener() {
                    @Override
                    public void onVideoPlayError(int code, String msg) {
                        String videoLoadExceptionInfo = StringDecoder.decode(new byte[]{}, 238) + code + StringDecoder.decode(new byte[]{}, 98) + msg;
                        Logger.info(StringDecoder.decode(new byte[]{}, 7), videoLoadExceptionInfo);
                        AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 202), slotInfo);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        Logger.info(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 107));
                        AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 236), slotInfo);
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        Logger.info(StringCipher.decode(new byte[]{}, 66), StringCipher.decode(new byte[]{}, 14));
                        AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringCipher.decode(new byte[]{}, 178), slotInfo);
                    }
                });
            }
        } else {
            // For plain native ads, each click view forwards to the slot first and then to the SDK
            // with the clicked view. This replaces any click listener the view already had.
            if (rotateList != null && rotateList.size() > 0) {
                for (View v : rotateList) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            slotInfo.onClick();
                            if (adView.getAdObject() instanceof INativeAdData) {
                                ((INativeAdData) adView.getAdObject()).onAdClick(v);
                            }
                        }
                    });
                }
            }
            // The show is reported to the SDK when binding, with adLayout as the shown view.
            if (adView.getAdObject() instanceof INativeAdData) {
                ((INativeAdData) adView.getAdObject()).onAdShow(adLayout);
            }
        }
        // Key -1 is not tracked, so its container is never removed by destroySlot or releaseSlot.
        if (slotInfo.getKey() != -1) {
            containers.put(slotInfo.getKey(), adLayout);
        }
        return true;
    }

    /**
     * Checks the remote switch and whether the ad code mapped to the title is registered.
     */
    private boolean isAdEnabledByConfig(String adTitle) {
        // The result is true only when all gates pass: a non-empty title, a stored config whose
        // integer flag is non-zero, and a non-empty mapped code for the title that is present in
        // AdCodeRegistry.
        if (TextUtils.isEmpty(adTitle)) {
            return false;
        }
        boolean ifBackjumpConfig = false;
        String configCache = ConfigStore.fetchConfig(StringCipher.decode(new byte[]{}, 225));
        if (!TextUtils.isEmpty(configCache)) {
            // Malformed JSON, or a missing integer, throws JSONException, which is caught here;
            // the flag then stays false and the method returns false.
            try {
                JSONObject json = new JSONObject(configCache);
                if (json.has(StringCipher.decode(new byte[]{}, 25))) {
                    ifBackjumpConfig = json.getInt(StringCipher.decode(new byte[]{}, 158)) != 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!ifBackjumpConfig) {
            return false;
        }
        // A title that maps to an empty code skips both branches and reaches the final false.
        if (AdSessionState.titleAdCodes != null && AdSessionState.titleAdCodes.containsKey(adTitle)) {
            if (!TextUtils.isEmpty(AdSessionState.titleAdCodes.get(adTitle))) {
                String keyValue = StringDecoder.decode(new byte[]{}, 227) + adTitle + StringDecoder.decode(new byte[]{}, 20) + AdSessionState.titleAdCodes.get(adTitle);
                Logger.info(StringCipher.decode(new byte[]{}, 122), keyValue);
                String adCode = AdSessionState.titleAdCodes.get(adTitle);
                if (AdCodeRegistry.adCodes != null && AdCodeRegistry.adCodes.containsKey(adCode)) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 110), StringCipher.decode(new byte[]{}, 190));
                    return true;
                }
                return false;
            }
        } else {
            Logger.info(StringCipher.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 63));
        }
        return false;
    }

    // ================================================================
    // Loading and Release
    // ================================================================

    public void loadAdvanceAd(final AdInfo slotInfo) {
        // A new load of the slot binds its views again
        if (pendingPosition == slotInfo.getKey()) {
            // pendingPosition is reset only when it matches this key, so another slot's pending
            // bind state is left as it is.
            pendingPosition = -2;
        }

        String loadFlowAdInfo = StringCipher.decode(new byte[]{}, 128) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 72) + slotInfo.getPosId();
        Logger.debug(StringDecoder.decode(new byte[]{}, 89), loadFlowAdInfo);
        AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringCipher.decode(new byte[]{}, 136), slotInfo);
        // The view model is created before the load so that the callbacks and render share the
        // same instance.
        final NativeAd2 adView = new NativeAd2(slotInfo);
        // On success the slot is marked loaded before rendering. On failure the SDK code and
        // message are forwarded and the loader is dropped from advanceAds.
        NativeAdvanceAd nativeAdvanceAd = new NativeAdvanceAd(AdSdkFacade.getInstance().getContext(), slotInfo.getPosId(), new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                String adDataServerInfo = StringDecoder.decode(new byte[]{}, 160) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 76);
                Logger.debug(StringCipher.decode(new byte[]{}, 184), adDataServerInfo);
                AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 86), slotInfo);
                slotInfo.markLoaded();
                renderAdvanceAds(slotInfo, adView, list);
            }

            @Override
            public void onAdFailed(int code, String msg) {

                String advanceAdLoadExceptionInfo = StringDecoder.decode(new byte[]{}, 254) + slotInfo.getPosId() + StringCipher.decode(new byte[]{}, 146) + slotInfo.getSlotName() + StringCipher.decode(new byte[]{}, 113) + code + StringCipher.decode(new byte[]{}, 134) + msg;
                Logger.error(StringCipher.decode(new byte[]{}, 222), advanceAdLoadExceptionInfo);
                AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringCipher.decode(new byte[]{}, 105), slotInfo);
                slotInfo.onLoadFailed(StringDecoder.decode(new byte[]{}, 212), "", String.valueOf(code), msg);
                if (slotInfo.getKey() != -1) {
                    advanceAds.remove(slotInfo.getKey());
                }
            }
        });
        // Holds the loader until renderAdvanceAds replaces it with the returned data.
        adView.setAdObject(nativeAdvanceAd);
        // The loader is stored before loadAd starts, so the entry exists for the failure callback
        // to remove.
        if (slotInfo.getKey() != -1) {
            advanceAds.put(slotInfo.getKey(), nativeAdvanceAd);
        }
        nativeAdvanceAd.loadAd();
    }

    /**
     * Destroys the ads and views held for the slot.
     */
    public void destroySlot(AdInfo slotInfo) {
        // Safe to call for keys that were never stored, since every lookup just yields null.
        // Destroy errors are swallowed, so all four maps are always cleared.
        int position = slotInfo.getKey();
        View view = containers.get(position);
        if (view != null) {
            ViewRemover.removeFromParent(view);
        }
        if (nativeAds.get(position) != null) {
            try {
                nativeAds.get(position).destroyAd();
            } catch (Exception e) {
            }
        }
        if (advanceAds.get(position) != null) {
            try {
                advanceAds.get(position).destroyAd();
            } catch (Exception e) {
            }
        }
        containers.remove(position);
        adViews.remove(position);
        nativeAds.remove(position);
        advanceAds.remove(position);
    }

    /**
     * Applies the ad code mapped to the title to the view data.
     */
    public void applyConfigAd(String adTitle, NativeAd2 adView) {
        // The view model is changed only when the title maps to a non-empty code; otherwise it
        // keeps its existing config code.
        if (TextUtils.isEmpty(adTitle)) {
            return;
        }
        if (AdSessionState.titleAdCodes != null && AdSessionState.titleAdCodes.containsKey(adTitle)) {
            if (!TextUtils.isEmpty(AdSessionState.titleAdCodes.get(adTitle))) {
                String keyValue = StringDecoder.decode(new byte[]{}, 168) + adTitle + StringDecoder.decode(new byte[]{}, 20) + AdSessionState.titleAdCodes.get(adTitle);
                Logger.info(StringCipher.decode(new byte[]{}, 164), keyValue);
                String adCode = AdSessionState.titleAdCodes.get(adTitle);
                adView.setConfigCode(adCode);
            }
        } else {
            Logger.info(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 76));
        }
    }

    /**
     * Releases the slot's native ad and container.
     * isReleaseAll: also releases the slot itself
     */
    public void releaseSlot(boolean isReleaseAll, AdInfo slotInfo) {

        // Removes the container from its parent and destroys only the native loader; advance
        // loaders are left for destroySlot. Any exception while cleaning up is printed, and the
        // release-all step still runs afterwards.
        String releaseInfo = StringCipher.decode(new byte[]{}, 230) + slotInfo.getSlotName();
        Logger.debug(StringCipher.decode(new byte[]{}, 53), releaseInfo);

        ViewRemover.removeFromParent(containers.get(slotInfo.getKey()));
        try {
            if (nativeAds.get(slotInfo.getKey()) != null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 119), StringCipher.decode(new byte[]{}, 90));
                NativeAd nativeAd = nativeAds.get(slotInfo.getKey());
                if (nativeAd != null) {
                    try {
                        nativeAd.destroyAd();
                    } catch (Exception e) {
                    }
                }
                adViews.remove(slotInfo.getKey());
                nativeAds.remove(slotInfo.getKey());
            }
            containers.remove(slotInfo.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only release-all also calls release on the slot itself.
        if (isReleaseAll) {
            slotInfo.release();
        }
    }

    /**
     * Checks whether the code mapped to the title is enabled by the close policy.
     */
    public boolean canShowConfigAd(String adTitle) {
        // Requires a non-empty code mapped to the title in titleCloseCodes. The decision is then
        // delegated to the close policy, and the result is false when no policy is set.
        if (TextUtils.isEmpty(adTitle)) {
            return false;
        }
        if (AdSessionState.titleCloseCodes != null && AdSessionState.titleCloseCodes.containsKey(adTitle)) {
            String adCode = AdSessionState.titleCloseCodes.get(adTitle);
            String adCodeInfo = StringCipher.decode(new byte[]{}, 103) + adCode;
            Logger.info(StringCipher.decode(new byte[]{}, 164), adCodeInfo);
            if (TextUtils.isEmpty(adCode)) {
                return false;
            }
            if (ApproveDialogHolder.closePolicy != null) {
                return ApproveDialogHolder.closePolicy.isCodeEnabled(adCode);
            }
        } else {
            Logger.info(StringCipher.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 220));
            return false;
        }
        return false;
    }

    /**
     * Loads a native ad for the slot.
     */
    public void loadNativeAd(final AdInfo slotInfo) {
        // A null slot is ignored before any state changes.
        if (slotInfo == null) {
            return;
        }
        // A new load of the slot binds its views again
        if (pendingPosition == slotInfo.getKey()) {
            pendingPosition = -2;
        }
        String adCode = slotInfo.getPosId();
        String loadFlowAdInfo = StringCipher.decode(new byte[]{}, 223) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 190) + adCode;
        Logger.debug(StringCipher.decode(new byte[]{}, 104), loadFlowAdInfo);
        AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringCipher.decode(new byte[]{}, 73), slotInfo);
        // Every call replaces currentAd. The loader is also stored per key below, so close,
        // destroy and release act on the per-key entry.
        currentAd = new NativeAd(AdSdkFacade.getInstance().getContext(), adCode, new INativeAdListener() {
            @Override
            public void onAdSuccess(List<INativeAdData> list) {

                // The slot is marked loaded before the null check that follows.
                AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringCipher.decode(new byte[]{}, 245), slotInfo);
                slotInfo.markLoaded();

                if (slotInfo == null) {
                    return;
                }
                // Registers the slot's pos id in the rotation map with a null value, so repeated
                // successes keep a single entry.
                slots.put(slotInfo.getPosId(), null);

                String adDataServerInfo = StringDecoder.decode(new byte[]{}, 65) + slotInfo.getSlotName();
                Logger.debug(StringDecoder.decode(new byte[]{}, 73), adDataServerInfo);

                // A fresh view model is built for each successful native load, unlike the advance
                // path, which builds it before loading.
                NativeAd2 adView = new NativeAd2(slotInfo);
                renderNativeAds(slotInfo, adView, list);
            }

            @Override
            public void onAdFailed(NativeAdError nativeAdError) {
                // On failure the SDK code and message are forwarded to the slot, and the loader
                // stays in nativeAds until the slot is destroyed or released.
                AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 245), slotInfo);
                if (slotInfo == null) {
                    return;
                }

                slotInfo.onLoadFailed(StringDecoder.decode(new byte[]{}, 24), "", String.valueOf(nativeAdError.getCode()), nativeAdError.getMsg());
                String errorMessageInfo = StringDecoder.decode(new byte[]{}, 7) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 216) + nativeAdError.getCode() + StringCipher.decode(new byte[]{}, 60) + nativeAdError.getMsg();
                Logger.error(StringCipher.decode(new byte[]{}, 179), errorMessageInfo);
            }

            @Override
            public void onAdError(NativeAdError adError, INativeAdData adData) {
                AdEventReporter.report(AdSdkFacade.getInstance().getApplication(), StringDecoder.decode(new byte[]{}, 105), slotInfo);
                Logger.error(StringCipher.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 197) + slotInfo.getSlotName() + StringDecoder.decode(new byte[]{}, 69) + adError.getCode() + StringDecoder.decode(new byte[]{}, 30) + adError.getMsg());
            }
        });
        // Stored even for key -1, unlike advance loaders, and stored before loadAd starts.
        nativeAds.put(slotInfo.getKey(), currentAd);
        currentAd.loadAd();
    }

    /**
     * Returns true when the state recorded for the title is 2.
     */
    public boolean isSlotBlocked(String adTitle) {
        // A title whose recorded state is 2 gives true. A state of 1, a missing title or an empty
        // title gives false; only logging differs between those cases.
        if (TextUtils.isEmpty(adTitle)) {
            return false;
        }
        if (AdSessionState.titleStates != null && AdSessionState.titleStates.containsKey(adTitle)) {
            if (AdSessionState.titleStates.get(adTitle) == 2) {
                Logger.info(StringDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 73));
                return true;
            } else {
                Logger.info(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 142));
            }
        } else {
            Logger.info(StringCipher.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 174));
        }
        return false;
    }

}
