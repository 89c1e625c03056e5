package com.piece;

/** Named only in the component list (com.components.ComponentClassList). */
public class PieceComponent {
}
