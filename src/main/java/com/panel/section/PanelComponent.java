package com.panel.section;

/** Named only in the component list (com.components.ComponentClassList). */
public class PanelComponent {
}
