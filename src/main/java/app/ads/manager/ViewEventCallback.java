/*
 * Callback receiving a view with an event type, and supplying an Activity.
 */
package app.ads.manager;

import android.app.Activity;
import android.view.View;

public interface ViewEventCallback {
    
    void onViewEvent(View view, String eventType);
    
    Activity getActivity();
}
