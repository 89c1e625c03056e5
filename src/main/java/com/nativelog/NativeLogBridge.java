package com.nativelog;

/** Named only in the component list (com.components.ComponentClassList). */
public class NativeLogBridge {
}
