/*
 * Creates one instance per subclass on demand and keeps it in a static registry keyed by class, so
 * each later request for that class returns the same object.
 */
package app.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {

    /**
     * Synchronized on the Singleton class. It uses the subclass's no-argument constructor. If
     * construction fails it returns null and stores nothing, so the next call tries again.
     */
    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> klass) {
        if (SingletonRegistry.getInstances().containsKey(klass)) {
            return (Singleton) SingletonRegistry.getInstances().get(klass);
        }
        Singleton singleton = null;
        try {
            singleton = klass.newInstance();
            SingletonRegistry.getInstances().put(klass, singleton);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return singleton;
    }

    public static final class SingletonRegistry {
        /**
         * Shared across all subclasses, and only the synchronized getInstance writes to it.
         */
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();

        public static Map getInstances() {
            return SingletonRegistry.instances;
        }
    }
}
