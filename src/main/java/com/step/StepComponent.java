package com.step;

/** Named only in the component list (com.components.ComponentClassList). */
public class StepComponent {
}
