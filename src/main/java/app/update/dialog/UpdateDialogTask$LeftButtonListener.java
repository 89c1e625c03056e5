package app.update.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The forced dialog's update button: opens the update; the dialog stays. */
public class UpdateDialogTask$LeftButtonListener implements View.OnClickListener {
    private final UpdateDialogTask task;

    public UpdateDialogTask$LeftButtonListener(UpdateDialogTask task, TextView link, TextView title, ProgressBar progressBar, int type) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.helper.open(task.activity, task.config);
    }
}
