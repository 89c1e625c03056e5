package com.stage.scene;

/** Named only in the component list (com.components.ComponentClassList). */
public class StageComponent {
}
