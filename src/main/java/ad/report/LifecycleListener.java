/*
 * Lifecycle calls for one kind of service; ActivityHooks calls each of these methods on every
 * registered service that implements this type, Application calls first and activity calls later.
 */
package ad.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * A lifecycle service of the pay module, reached through ActivityHooks.
 */
public interface LifecycleListener {
    /**
     * Called just before onApplicationAttachBaseContext, the earliest call a service gets.
     */
    void ensureInstance();

    void onApplicationAttachBaseContext(Application base, Context baseContext);

    void onApplicationCreate(Application app);

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
