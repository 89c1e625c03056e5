package com.frame.layer;

/** Named only in the component list (com.components.ComponentClassList). */
public class FrameComponent {
}
