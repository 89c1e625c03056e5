/*
 * Static helpers that hand off to other components: they return the AdSdkFacade context, read an
 * asset by key through EncryptedAssetLoader, load a native library by name and return the AppInfo
 * channel.
 */
package com.syvarix;

import android.content.Context;

import com.reyun.tracking.utils.AppInfo;

import adsdk.facade.core.AdSdkFacade;
import app.assets.loader.EncryptedAssetLoader;

public class AppContextHelper {

    public static Context getContext() {
        return AdSdkFacade.getInstance().getContext();
    }

    public static String getData(String key) {
        return EncryptedAssetLoader.readContent(AdSdkFacade.getInstance().getContext(), key);
    }

    public static void init(final String lib) {
        // System.loadLibrary throws UnsatisfiedLinkError if no library with this name can be
        // found.
        System.loadLibrary(lib);
    }

    public static String getPid() {
        return AppInfo.getChannel();
    }
}
