package com.feature;

/** Named only in the component list (com.components.ComponentClassList). */
public class FeatureComponent {
}
