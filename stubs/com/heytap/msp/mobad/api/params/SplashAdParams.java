/* Stand-in for the HeyTap ad SDK (an ad service, not rebuilt here): no network; loads answer ready through the
 * listener the app passes, show answers shown, and the ad closes as the user would. */
package com.heytap.msp.mobad.api.params;

import android.view.View;

public final class SplashAdParams {

    public final long fetchTimeout;
    public final View bottomArea;

    private SplashAdParams(long fetchTimeout, View bottomArea) {
        this.fetchTimeout = fetchTimeout;
        this.bottomArea = bottomArea;
    }

    public static class Builder {
        private long fetchTimeout;
        private View bottomArea;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setBottomArea(View bottomArea) {
            this.bottomArea = bottomArea;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(fetchTimeout, bottomArea);
        }
    }
}
