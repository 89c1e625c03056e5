package com.app.nativebridge;

/** Named only in the component list (com.components.ComponentClassList). */
public class NativeBridge {
}
