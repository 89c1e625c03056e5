package com.tile;

/** Named only in the component list (com.components.ComponentClassList). */
public class TileComponent {
}
