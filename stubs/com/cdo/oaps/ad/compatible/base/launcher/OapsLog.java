/* Stand-in for the store-launch library that ships with the HeyTap ad SDK (not rebuilt here): its log switch. */
package com.cdo.oaps.ad.compatible.base.launcher;

public final class OapsLog {

    public static boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
