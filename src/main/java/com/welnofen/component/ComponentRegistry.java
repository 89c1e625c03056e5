/*
 * Maps the AdReporter type to one AdHandler at index 0, built once at class load and returned
 * through getProviders.
 */
package com.welnofen.component;

import android.util.SparseArray;

import app.core.ads.impl.AdHandler;
import app.core.sdk.base.registry.ProviderTable;
import ad.report.AdReporter;

import java.util.HashMap;

public final class ComponentRegistry implements ProviderTable {

    /**
     * getProviders hands out this same map instance rather than a copy.
     */
    public static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new AdHandler());
        providers.put(AdReporter.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getProviders() {
        return providers;
    }

}
