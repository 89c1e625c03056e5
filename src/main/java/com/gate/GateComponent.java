package com.gate;

/** Named only in the component list (com.components.ComponentClassList). */
public class GateComponent {
}
