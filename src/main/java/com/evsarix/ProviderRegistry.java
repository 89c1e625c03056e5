/*
 * Maps the AdPlugin type to a single AdPluginImpl at index 0, built once at class load and handed
 * out through getProviders.
 */
package com.evsarix;

import android.util.SparseArray;

import app.core.sdk.base.registry.ProviderTable;
import app.core.sdk.base.registry.ad.AdPlugin;
import plugin.ad.core.impl.AdPluginImpl;

import java.util.HashMap;

public final class ProviderRegistry implements ProviderTable {

    /**
     * getProviders hands out this same instance, so any caller's changes are seen by all.
     */
    public static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new AdPluginImpl());
        providers.put(AdPlugin.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getProviders() {
        return providers;
    }

}
