package com.qq.e.base;

/**
 * Marks the app's own activities, whose time on screen counts as the player's session (app.config2.SessionTracker).
 */
public interface IBase {
}
