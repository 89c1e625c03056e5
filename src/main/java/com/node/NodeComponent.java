package com.node;

/** Named only in the component list (com.components.ComponentClassList). */
public class NodeComponent {
}
