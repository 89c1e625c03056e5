package com.tracking;

/** Named only in the component list (com.components.ComponentClassList). */
public class TrackingSdk {
}
