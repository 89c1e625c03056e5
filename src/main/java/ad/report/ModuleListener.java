package ad.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A lifecycle service of a module, bound in a registry and reached through ActivityHooks.
 */
public interface ModuleListener {
    void onLoad();

    void onAttachBaseContext(Application app, Context base);

    void onApplicationCreate(Application app);

    void onInit(Context context);

    void onActivityCreate(Activity act);

    void onActivityResume(Activity act);

    void onActivityPause(Activity act);

    void onActivityDestroy(Activity act);
}
