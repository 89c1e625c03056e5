package com.slot;

/** Named only in the component list (com.components.ComponentClassList). */
public class SlotComponent {
}
