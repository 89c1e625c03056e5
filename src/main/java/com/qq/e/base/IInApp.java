package com.qq.e.base;

/**
 * Marks the app's in-app activities, the ones that hold the ad layouts.
 */
public interface IInApp {
}
