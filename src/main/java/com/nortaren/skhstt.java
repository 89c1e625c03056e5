package com.nortaren;

// Entry points implemented in native code.
public final class skhstt {
    private skhstt() {
    }

    public static native void MpVfuXyrGrOxNel();

    public static native void iiI1i11I(int methodId, int code, int arg1, String arg2);
}
