package sdk.core.base.support.service;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A registry of services: each interface type with its implementations by index.
 */
public interface ServiceTable {
    HashMap<Class, SparseArray<Object>> getServiceMap();
}
