package app.events;

import android.app.Application;

/**
 * Module initializer helper class.
 */
public abstract class ModuleInitializer {
    public abstract boolean initialize(Application application);
}
