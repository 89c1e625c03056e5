package ad.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/**
 * A lifecycle service of the analytics module, bound in a registry and reached through ActivityHooks.
 */
public interface AppLifecycleListener {
    void warmUp();

    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onEvent(Context context, String eventId, HashMap<String, String> map);
}
