package com.ads.adapter;

/** Named only in the component list (com.components.ComponentClassList). */
public class AdAdapter {
}
