package com.path;

/** Named only in the component list (com.components.ComponentClassList). */
public class PathComponent {
}
