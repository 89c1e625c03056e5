package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.reyun.tracking.utils.AppInfo;

import org.greenrobot.eventbus.EventBus;

import app.assets.loader.EventReporter;
import app.assets.loader.MainThread;
import app.net.log.Logger;
import sdk.core.bridge.GameEvent;

/**
 * Asks the game server for the app's update, hands the answer to the game (event 17) and shows the update dialog:
 * type 1 forced (update or leave the game), type 2 optional (update or close).
 */
public class UpdateHelper {

    private static final String TAG = "UpdateHelper";
    /** The update's path on the game server (AppInfo: the server setting). */
    static final String PATH = "update";

    private static final UpdateHelper INSTANCE = new UpdateHelper();

    private UpdateConfig config;
    private String info = "";
    private boolean forceUpdate;
    private boolean hidden;

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    public UpdateConfig getConfig() {
        return config;
    }

    /** Shows the dialog of a layout the app names. */
    public void showUpdateDialog(Activity activity, int layoutId, UpdateConfig config, int type) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layoutId);
        dialog.setCancelable(type != 1);
        dialog.show();
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void hide() {
        hidden = true;
    }

    public String getInfo() {
        return info;
    }

    public void check(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    info = AppInfo.getFromServer(PATH, "");
                    EventBus.getDefault().post(new GameEvent(17, info));
                    final UpdateConfig update = new UpdateConfig(EventReporter.parseMap(info));
                    if (!hidden) {
                        MainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                show(activity, update);
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "update check failed", e);
                }
            }
        }).start();
    }

    /** Shows the dialog once the activity's window is up; UpdateDialogTask asks again 2 s later while it is not. */
    public void show(Activity activity, UpdateConfig update) {
        if (forceUpdate) {
            update.type = "1";
        }
        config = update;
        new UpdateDialogTask(this, activity.getWindow().getDecorView().isAttachedToWindow(), activity, update).run();
    }

    /** Opens the update's page. */
    void open(Activity activity, UpdateConfig update) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
    }
}
