package com.dock;

/** Named only in the component list (com.components.ComponentClassList). */
public class DockComponent {
}
