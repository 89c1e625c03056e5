/*
 * Routes every LifecycleListener callback to the matching method of the OrderPayService singleton,
 * passing each argument through unchanged. Each callback fetches the service through getInstance
 * at call time, so this class keeps no state of its own.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.report.LifecycleListener;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleListener {

    /**
     * Runs on each activity resume; the activity is passed on without being checked.
     */
    @Override
    public void onActivityResume(Activity activity) {
        OrderPayService.getInstance().activityOnResume(activity);
    }


    @Override
    public void onApplicationCreate(Application app) {
        OrderPayService.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityPause(Activity activity) {
        OrderPayService.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        OrderPayService.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        OrderPayService.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application base, Context baseContext) {
        OrderPayService.getInstance().applicationAttachBaseContext(base, baseContext);
    }

    /**
     * Forwards the request code, result code and data Intent as received, so the service can match
     * the results of its own requests.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OrderPayService.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Calls getInstance only for its side effect and discards the result, so the service exists
     * before any other callback needs it.
     */
    @Override
    public void ensureInstance() {
        OrderPayService.getInstance();
    }

    /**
     * Hands the context to the service's init. Whether the service expects init before the
     * activity callbacks is decided by the service, not here.
     */
    @Override
    public void init(Context context) {
        OrderPayService.getInstance().init(context);
    }
}
