package framework.plugin.common.registry.binding;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A registry of services: each interface type with its implementations by index.
 */
public interface BindingTable {
    HashMap<Class, SparseArray<Object>> getBindings();
}
