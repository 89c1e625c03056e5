package com.element;

/** Named only in the component list (com.components.ComponentClassList). */
public class ElementComponent {
}
