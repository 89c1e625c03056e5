package com.ads.bridge;

/** Named only in the component list (com.components.ComponentClassList). */
public class AdBridge {
}
