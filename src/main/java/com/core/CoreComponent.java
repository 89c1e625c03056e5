package com.core;

/** Named only in the component list (com.components.ComponentClassList). */
public class CoreComponent {
}
