package com.cell;

/** Named only in the component list (com.components.ComponentClassList). */
public class CellComponent {
}
