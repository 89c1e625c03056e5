package com.link;

/** Named only in the component list (com.components.ComponentClassList). */
public class LinkComponent {
}
