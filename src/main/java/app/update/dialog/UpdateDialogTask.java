/*
 * Shows an update prompt once the helper reports ready, and otherwise asks the helper again two
 * seconds later. The numeric type in the helper's config picks the case: 0 shows nothing, 1 gives
 * a dialog whose other button finishes the activity, and 2 gives a dialog that either button
 * closes. A layout found by name in resources takes precedence and is handed to
 * helper.showUpdateDialog; otherwise the built-in layout is inflated and filled here. Download
 * state comes from a stored file path for the config's URL and is written back to the config's
 * downloaded flag. Dismissing the dialog sets SplashConfig's dialog-shown flag.
 */
package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yh.jjsdzz.nearme.gamecenter.R;
import analytics.events.EventTracker;

import app.assets.loader.EventReporter;
import app.assets.loader.MainThread;
import app.config.SplashConfig;
import app.toast.DensityUtil;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateDialogTask implements Runnable {
    public final UpdateHelper helper;
    /**
     * When false, run builds nothing and only schedules the retry.
     */
    public final boolean ready;
    public final Activity activity;
    public final UpdateConfig config;

    public UpdateDialogTask(UpdateHelper helper, boolean ready, Activity activity, UpdateConfig config) {
        this.helper = helper;
        this.ready = ready;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public void run() {
        int type = 0;
        if (this.ready) {
            // A missing config or empty type ends the run without setting the dialog-shown flag,
            // and a non-numeric type makes parseInt throw NumberFormatException.
            if (this.helper.getConfig() != null && !TextUtils.isEmpty(this.helper.getConfig().getType())) {
                type = Integer.parseInt(this.helper.getConfig().getType());
                // Type 0 needs no dialog, so the flag is set at once, just as a dismissal would
                // set it.
                if (type == 0) {
                    SplashConfig.getInstance().setDialogShown(true);
                    return;
                }
                // getIdentifier returns 0 when no resource has that name, so any positive id means
                // a replacement layout exists and the whole dialog is handed to the helper.
                int resourceIdentifier = this.activity.getResources().getIdentifier(StringDecoder2.decode(new byte[0], 14), StringDecoder2.decode(new byte[0], 15), this.activity.getPackageName());
                if (resourceIdentifier > 0) {
                    this.helper.showUpdateDialog(this.activity, resourceIdentifier, this.config, type);
                    return;
                }
                LinearLayout view = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.qs2, null);
                ImageView icon = view.findViewById(R.id.n0u);
                TextView title = view.findViewById(R.id.tv_tittle);
                TextView description = view.findViewById(R.id.tv_desc);
                TextView link = view.findViewById(R.id.tv_left_btn);
                TextView reject = view.findViewById(R.id.tv_right_btn);
                ProgressBar progressBar = view.findViewById(R.id.tv_bar);
                Dialog dialog = new Dialog(this.activity, R.style.pid);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back presses and outside touches cannot close the dialog; only code that calls
                // dismiss can.
                dialog.setCancelable(false);
                // For example, if dp2px returns 900 px and the screen is 720 px wide, the clamp
                // below gives 720 * 9 / 10 = 648 px.
                int width = DensityUtil.dp2px(this.activity, 300.0f);
                if (dialog.getWindow() != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // Narrow screens get 90% of their width instead
                    if (width > displayMetrics.widthPixels) {
                        width = (displayMetrics.widthPixels * 9) / 10;
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                dialog.setContentView(view, params);
                icon.setImageDrawable(this.activity.getPackageManager().getApplicationIcon(this.activity.getApplicationInfo()));
                title.setText(StringDecoder.decode(new byte[0], 166));
                description.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Type and description are read from the helper's config, while the URL and
                // download flags below use the config passed to this task.
                description.setText(this.helper.getConfig().getDescription());
                Map<String, Object> eventParams;
                if (type == 1) {
                    // A non-empty stored path for this URL whose file still exists counts as
                    // downloaded: the path is kept as the button's tag and the bar shows 100.
                    // Otherwise downloaded is reset to false, and isDownloadable only picks the
                    // label.
                    String value = EventReporter.getString(StringDecoder2.decode(new byte[0], 37), this.config.getUrl(), "");
                    if (TextUtils.isEmpty(value) || !new File(value).exists()) {
                        if (this.config.isDownloadable()) {
                            this.config.setDownloaded(false);
                            link.setText(StringDecoder2.decode(new byte[0], 87));
                        } else {
                            this.config.setDownloaded(false);
                            link.setText(StringDecoder.decode(new byte[0], 96));
                        }
                    } else {
                        this.config.setDownloaded(true);
                        link.setText(StringDecoder2.decode(new byte[0], 230));
                        link.setTag(value);
                        progressBar.setProgress(100);
                    }
                    link.setOnClickListener(new LeftButtonListener(this, link, title, progressBar, type));
                    reject.setText(StringDecoder.decode(new byte[0], 234));
                    reject.setOnClickListener(new RightButtonListener(this, type));
                } else if (type == 2) {
                    // Same file check as type 1, but the listeners below dismiss the dialog.
                    String value = EventReporter.getString(StringDecoder.decode(new byte[0], 98), this.config.getUrl(), "");
                    if (TextUtils.isEmpty(value) || !new File(value).exists()) {
                        if (this.config.isDownloadable()) {
                            link.setText(StringDecoder2.decode(new byte[0], 15));
                            this.config.setDownloaded(false);
                        } else {
                            link.setText(StringDecoder2.decode(new byte[0], 146));
                            this.config.setDownloaded(false);
                        }
                    } else {
                        progressBar.setProgress(100);
                        link.setText(StringDecoder.decode(new byte[0], 89));
                        this.config.setDownloaded(true);
                        link.setTag(value);
                    }
                    link.setOnClickListener(new DialogLeftButtonListener(this, dialog, link, progressBar, type));
                    reject.setText(StringDecoder.decode(new byte[0], 186));
                    reject.setOnClickListener(new DialogRightButtonListener(this, type, dialog));
                } else {
                    // Any other type returns before the event is tracked or the dialog is shown,
                    // and the dialog-shown flag stays unset.
                    return;
                }
                // One event carrying the type is recorded each time the built-in dialog is about
                // to be shown.
                eventParams = new HashMap<>();
                eventParams.put(StringDecoder.decode(new byte[0], 67), type);
                EventTracker.trackEvent(StringDecoder2.decode(new byte[0], 80), eventParams);
                dialog.show();
                // Registered after show, but it only fires on a later dismiss, so the flag is set
                // once the user leaves the dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        SplashConfig.getInstance().setDialogShown(true);
                    }
                });
                return;
            }
            return;
        }
        // Reached only when not ready; DelayedTask posts the same activity and config back to
        // helper.show after 2000 ms on the main thread.
        MainThread.runOnMainThreadDelayed(new DelayedTask(this), 2000L);
    }

    /** The forced dialog's update button: opens the update; the dialog stays. */
    public static class LeftButtonListener implements View.OnClickListener {
        private final UpdateDialogTask task;

        public LeftButtonListener(UpdateDialogTask task, TextView link, TextView title, ProgressBar progressBar, int type) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            // Receives the config whose downloaded flag run has just set; the stored path kept in
            // the button's tag is not read here.
            task.helper.open(task.activity, task.config);
        }
    }

    /** The forced dialog's other button: leaves the game. */
    public static class RightButtonListener implements View.OnClickListener {
        private final UpdateDialogTask task;

        public RightButtonListener(UpdateDialogTask task, int type) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            // finishAffinity finishes this activity and those below it in the task that share its
            // affinity, so refusing closes the app's screens rather than just the dialog.
            task.activity.finishAffinity();
        }
    }

    /** The optional dialog's update button: opens the update and closes the dialog. */
    public static class DialogLeftButtonListener implements View.OnClickListener {
        private final UpdateDialogTask task;
        private final Dialog dialog;

        public DialogLeftButtonListener(UpdateDialogTask task, Dialog dialog, TextView link, ProgressBar progressBar, int type) {
            this.task = task;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            task.helper.open(task.activity, task.config);
            // Dismissing triggers the listener set in run, so the dialog-shown flag is set after
            // the update is opened.
            dialog.dismiss();
        }
    }

    /** The optional dialog's other button: closes the dialog. */
    public static class DialogRightButtonListener implements View.OnClickListener {
        private final Dialog dialog;

        public DialogRightButtonListener(UpdateDialogTask task, int type, Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Also triggers that dismiss listener, setting the dialog-shown flag without opening
            // anything.
            dialog.dismiss();
        }
    }

    /** Asks again whether the update dialog can be shown. */
    public static class DelayedTask implements Runnable {
        private final UpdateDialogTask task;

        public DelayedTask(UpdateDialogTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Calls helper.show with the same activity and config instead of calling run on this
            // task directly.
            task.helper.show(task.activity, task.config);
        }
    }
}
