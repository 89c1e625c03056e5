/*
 * Receives the host's application and activity lifecycle callbacks as a ModuleListener and
 * forwards each one unchanged to the TrackingManager singleton. The class holds no state of its
 * own, so the order of calls is whatever the host delivers.
 */
package app.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.report.ModuleListener;

@ServiceImpl
public class TrackingLifecycleImpl implements ModuleListener {
    @Override
    public void onApplicationCreate(Application app) {
        TrackingManager.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityDestroy(Activity act) {
        TrackingManager.getInstance().activityOnDestroy(act);
    }

    @Override
    public void onActivityPause(Activity act) {
        TrackingManager.getInstance().activityOnPause(act);
    }

    @Override
    public void onActivityCreate(Activity act) {
        TrackingManager.getInstance().activityOnCreate(act);
    }

    @Override
    public void onInit(Context context) {
        // The context argument is not passed on; init works from the Application stored earlier by
        // the attach or create callbacks.
        TrackingManager.getInstance().init();
    }

    @Override
    public void onAttachBaseContext(Application app, Context base) {
        TrackingManager.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onActivityResume(Activity act) {
        TrackingManager.getInstance().activityOnResume(act);
    }

    @Override
    public void onLoad() {
        // Only creates the TrackingManager singleton ahead of the first lifecycle callback.
        TrackingManager.getInstance();
    }
}
