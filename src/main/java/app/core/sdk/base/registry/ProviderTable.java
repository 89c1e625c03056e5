package app.core.sdk.base.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A registry of providers: each interface type with its implementations by index.
 */
public interface ProviderTable {
    HashMap<Class, SparseArray<Object>> getProviders();
}
