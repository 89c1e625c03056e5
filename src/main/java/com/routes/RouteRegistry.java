package com.routes;

/** Named only in the component list (com.components.ComponentClassList). */
public class RouteRegistry {
}
