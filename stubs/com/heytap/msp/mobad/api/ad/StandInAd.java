/* Stand-in for the HeyTap ad SDK (an ad service, not rebuilt here): no network; loads answer ready through the
 * listener the app passes, show answers shown, and the ad closes as the user would. */
package com.heytap.msp.mobad.api.ad;

import android.os.Handler;
import android.os.Looper;

/** What every ad of the stand-in shares: it answers on the main thread, and not after it is destroyed. */
abstract class StandInAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    boolean loaded;

    final void post(final Runnable answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    answer.run();
                }
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
