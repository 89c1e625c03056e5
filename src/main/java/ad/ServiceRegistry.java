package ad;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A registry of services: each interface type with its implementations by index.
 */
public interface ServiceRegistry {
    HashMap<Class, SparseArray<Object>> getRegistry();
}
