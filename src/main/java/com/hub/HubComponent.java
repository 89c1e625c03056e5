package com.hub;

/** Named only in the component list (com.components.ComponentClassList). */
public class HubComponent {
}
