package com.block;

/** Named only in the component list (com.components.ComponentClassList). */
public class BlockComponent {
}
