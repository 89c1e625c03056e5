/*
 * Adapts the tracking-module calls to the channel methods that a subclass writes: register runs
 * init, onCreate runs onStart and onDestroy runs onStop. The value and map events run onEventValue
 * and onEventParams, with the Application passed as the Context. Subclasses must still implement
 * the module's activity-result, pause, resume and pay calls.
 */
package app.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/**
 * The base of the tracking channels: the module calls of {@link TrackingModule} under the channels' own names.
 */
public abstract class EventChannel extends TrackingModule {

    public abstract boolean init(Context ctx);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onEvent(Context ctx, String eventId);

    public abstract void onEventValue(Context ctx, String eventId, String value);

    public abstract void onEventParams(Context ctx, String eventId, HashMap<String, String> params);

    @Override
    public boolean register(Application application) {
        // The channel's init result becomes the module's registration result.
        return init(application);
    }

    @Override
    public void onCreate(Activity activity) {
        onStart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        onStop(activity);
    }

    @Override
    public void onEvent(Application application, String name, String value) {
        onEventValue(application, name, value);
    }

    @Override
    public void onEventMap(Application application, String name, HashMap<String, String> params) {
        onEventParams(application, name, params);
    }
}
