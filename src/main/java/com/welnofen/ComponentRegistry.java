/*
 * Implements ServiceRegistry with one static HashMap shared by all instances, preloaded at class
 * load with a DefaultService at key 0 under AdReport; getRegistry returns that same mutable map.
 */
package com.welnofen;

import android.util.SparseArray;

import ad.ServiceRegistry;
import ad.report.AdReport;
import app.service.impl.DefaultService;

import java.util.HashMap;

public final class ComponentRegistry implements ServiceRegistry {
    public static final HashMap<Class, SparseArray<Object>> REGISTRY = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new DefaultService());
        REGISTRY.put(AdReport.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return REGISTRY;
    }
}
