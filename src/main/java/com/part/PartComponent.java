package com.part;

/** Named only in the component list (com.components.ComponentClassList). */
public class PartComponent {
}
