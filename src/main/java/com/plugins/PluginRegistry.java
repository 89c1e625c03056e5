package com.plugins;

/** Named only in the component list (com.components.ComponentClassList). */
public class PluginRegistry {
}
