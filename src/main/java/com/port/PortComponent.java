package com.port;

/** Named only in the component list (com.components.ComponentClassList). */
public class PortComponent {
}
