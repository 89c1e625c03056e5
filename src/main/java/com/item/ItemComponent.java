package com.item;

/** Named only in the component list (com.components.ComponentClassList). */
public class ItemComponent {
}
