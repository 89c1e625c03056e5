package com.game.payment;

/** Named only in the component list (com.components.ComponentClassList). */
public class GameSdkManager {
}
