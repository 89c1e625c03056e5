/*
 * A WorkManager job that logs an entry, then hands MainThread.runOnMainThread a task that shows a
 * blocking dialog over the top activity reported by AdSdkFacade. The dialog is sized to 80% of the
 * screen width and cannot be dismissed by back or outside touches. Its one listener-wired button
 * ends the process. The worker returns success as soon as the task is handed off, without waiting
 * for the dialog.
 */
package app.exit;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.yh.jjsdzz.nearme.gamecenter.R;

import app.guard.text.strings.codec.StringCodec;
import app.common.text.codec.strings.StringDecoder;
import app.net.log.Logger;
import app.assets.loader.MainThread;
import adsdk.facade.core.AdSdkFacade;

public class ExitDialogWorker extends Worker {

    public ExitDialogWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        StringCodec.decode(new byte[]{}, 150);
    }

    @Override
    public Result doWork() {
        Logger.log(StringDecoder.decode(new byte[]{}, 195), StringCodec.decode(new byte[]{}, 9));

        // doWork runs on a WorkManager background thread, so the dialog has to be built from a
        // task run on the UI thread.
        MainThread.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // This context is used for inflation, the string and display metrics, while the
                // dialog itself is owned by getTopActivity in showDialog.
                Context context = AdSdkFacade.getManager().getCurrentActivity();
                showDialog(context);
            }
        });

        // Returned right after handing off the task, so success does not mean a dialog appeared.
        return Result.success();
    }

    // Shows a non-cancelable dialog over the top activity; its button ends the process.
    public final void showDialog(Context context) {
        Activity topActivity = AdSdkFacade.getManager().getTopActivity();
        // The dialog needs a live activity window; if the top activity is null, finishing or
        // destroyed, nothing is shown and no error is raised.
        if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
            final Dialog dialog = new Dialog(topActivity, R.style.e8r);
            LayoutInflater inflater = LayoutInflater.from(context);
            View rootView = inflater.inflate(R.layout.pbb, null);
            TextView tvContent = rootView.findViewById(R.id.vcz);
            tvContent.setText(context.getString(R.string.kl4));
            rootView.findViewById(R.id.ftv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f, 300f).start();
                    System.exit(0);
                }
            });
            dialog.setContentView(rootView);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The cast truncates, so a 1080 px wide screen gives 864, and 1081 px gives 864.8,
            // which becomes 864.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Width and height are set after show(), so they replace the theme's default size.
            window.setAttributes(params);
        }
    }
}
