package com.relay;

/** Named only in the component list (com.components.ComponentClassList). */
public class RelayComponent {
}
