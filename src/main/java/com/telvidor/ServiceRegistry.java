/*
 * Supplies a fixed service table: a map from EventListener's class to a SparseArray holding one
 * AppContext at key 0. The table is built once when the class loads.
 */
package com.telvidor;

import android.util.SparseArray;

import sdk.core.base.support.service.ServiceTable;
import sdk.core.base.support.service.event.EventListener;
import sdk.core.hub.AppContext;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceTable {
    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();

        array.put(0, new AppContext());

        serviceMap.put(EventListener.class, array);

    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }
}
