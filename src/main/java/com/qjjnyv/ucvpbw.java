package com.qjjnyv;

/**
 * The game engine's native side: it stays native and is not loaded here.
 */
public final class ucvpbw {

    private ucvpbw() {
    }

    public static native String YZhCLGqAui(String icon, int backgroundColor, int titleColor, int messageColor, int type, int flags);
}
