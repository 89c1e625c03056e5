package com.host.shell;

/** Named only in the component list (com.components.ComponentClassList). */
public class HostComponent {
}
