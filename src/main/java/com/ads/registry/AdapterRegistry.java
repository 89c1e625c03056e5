package com.ads.registry;

/** Named only in the component list (com.components.ComponentClassList). */
public class AdapterRegistry {
}
