package com.phase;

/** Named only in the component list (com.components.ComponentClassList). */
public class PhaseComponent {
}
