package com.anchor;

/** Named only in the component list (com.components.ComponentClassList). */
public class AnchorComponent {
}
