/*
 * Supplies a binding table that maps the ModuleListener interface to one TrackingLifecycleImpl at
 * index 0. The table is built once, in a static block, when the class loads.
 */
package com.app.provider;

import android.util.SparseArray;

import framework.plugin.common.registry.binding.BindingTable;
import ad.report.ModuleListener;
import app.events.TrackingLifecycleImpl;

import java.util.HashMap;

public final class ProviderRegistry implements BindingTable {

    // Interface type -> implementations by index
    public static final HashMap<Class, SparseArray<Object>> bindings = new HashMap<>();

    static {
        SparseArray<Object> firstSet = new SparseArray<>();
        firstSet.put(0, new TrackingLifecycleImpl());
        bindings.put(ModuleListener.class, firstSet);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getBindings() {
        // Returns the shared static map itself, so any change a caller makes is seen by every
        // later caller.
        return bindings;
    }
}
