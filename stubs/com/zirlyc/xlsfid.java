/* Stand-in for an outside event-tracking SDK (not served here): it records each event it is given to the log under
 * the tag "xlsfid". */
package com.zirlyc;

import android.util.Log;

import java.util.Map;

public final class xlsfid {

    private xlsfid() {
    }

    public static void PEJiFu(String eventName, Map<String, Object> params) {
        Log.i("xlsfid", "event " + eventName + " " + params);
    }
}
