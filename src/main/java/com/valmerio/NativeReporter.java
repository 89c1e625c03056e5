/*
 * Gates reporting on a config value. report() forwards content to MessageReporter, and
 * reportEvent() passes the type and content to a native method. Each skips sending when the
 * config's string for its key equals a given value. A null config counts as not matching, so
 * reporting goes ahead. reportEvent also requires isEnabled() and catches any Throwable, including
 * a native linking failure.
 */
package com.valmerio;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import adsdk.facade.core.AdSdkFacade;
import sdk.core.base.runtime.report.MessageReporter;

public class NativeReporter {

    public static void report(final int type, final String content) {
        if (AdSdkFacade.getInstance().getConfig() == null ||
                !AdSdkFacade.getInstance().getConfig().getString(StringDecoder.decode(new byte[]{}, 198), "")
                        .equals(StringDecoder.decode(new byte[]{}, 49))) {
            MessageReporter.getInstance().report(content);
        }
    }

    public static void reportEvent(final int type, final String content) {

        try {
            // The comparison uses "" as the default, so a missing key never equals the value being
            // tested.
            if (AdSdkFacade.getInstance().getConfig() == null ||
                    !AdSdkFacade.getInstance().getConfig().getString(StringDecoder2.decode(new byte[]{}, 40), "")
                            .equals(StringDecoder.decode(new byte[]{}, 222))) {

                if (AdSdkFacade.getInstance().isEnabled()) {
                    BiQULLCjRWRnj(type, content);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * JNI method whose implementation must come from a loaded native library.
     */
    public static native void BiQULLCjRWRnj(int type, String content);

}
