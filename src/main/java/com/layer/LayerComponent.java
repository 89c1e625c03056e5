package com.layer;

/** Named only in the component list (com.components.ComponentClassList). */
public class LayerComponent {
}
