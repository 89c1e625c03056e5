/*
 * Single-method callback that receives an ad configuration with its extras.
 */
package app.callback;

import sdk.model.AdConfig;
import sdk.model.AdExtras;

public interface ResultCallback {
    void handle(AdConfig config, AdExtras extras);
}
