package analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.q.smy.uFwP;
import com.razerdp.annotations.modules.ServiceImpl;

import ad.report.AppLifecycleListener;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements AppLifecycleListener {


    @Override
    public void init(Context context) {
        uFwP.getInstance().init(context);
    }

    @Override
    public void warmUp() {
        uFwP.getInstance();
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        uFwP.getInstance().applicationAttachBaseContext(application,base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        uFwP.getInstance().applicationOnCreate(application);
    }


    @Override
    public void onActivityCreate(Activity activity) {
        uFwP.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        uFwP.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        uFwP.getInstance().activityOnPause(activity);
    }


    @Override
    public void onEvent(Context context, String eventId, HashMap<String,String> map) {
        uFwP.getInstance().event(context,eventId,map);
    }



}
