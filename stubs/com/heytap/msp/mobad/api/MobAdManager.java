/* Stand-in for the HeyTap ad SDK (an ad service, not rebuilt here): no network; loads answer ready through the
 * listener the app passes, show answers shown, and the ad closes as the user would. */
package com.heytap.msp.mobad.api;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

public final class MobAdManager {

    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        if (context == null || appId == null) {
            throw new NullPointerException("context or appId is null");
        }
        listener.onSuccess();
    }
}
