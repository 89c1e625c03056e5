/* Stand-in for the HeyTap ad SDK (an ad service, not rebuilt here): no network; loads answer ready through the
 * listener the app passes, show answers shown, and the ad closes as the user would. */
package com.heytap.msp.mobad.api;

public final class InitParams {

    public static class Builder {
        public InitParams build() {
            return new InitParams();
        }
    }
}
