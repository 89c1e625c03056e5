/*
 * Implements AppLifecycleListener by passing each Application, Activity and event callback,
 * arguments unchanged, to the AnalyticsManager singleton. The @ServiceImpl annotation marks it as
 * that listener's implementation.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.q.smy.AnalyticsManager;
import com.razerdp.annotations.modules.ServiceImpl;

import ad.report.AppLifecycleListener;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements AppLifecycleListener {


    @Override
    public void init(Context context) {
        AnalyticsManager.getInstance().init(context);
    }

    @Override
    public void warmUp() {
        // The result is discarded; the call only makes AnalyticsManager.getInstance run its
        // first-access work early.
        AnalyticsManager.getInstance();
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        // Passes both the Application and the base context it is attaching.
        AnalyticsManager.getInstance().applicationAttachBaseContext(application,base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }


    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }


    @Override
    public void onEvent(Context context, String eventId, HashMap<String,String> map) {
        // The map goes through as given, with no added fields.
        AnalyticsManager.getInstance().event(context,eventId,map);
    }



}
