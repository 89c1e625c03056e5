package com.unit;

/** Named only in the component list (com.components.ComponentClassList). */
public class UnitComponent {
}
