package app.update.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The optional dialog's update button: opens the update and closes the dialog. */
public class UpdateDialogTask$DialogLeftButtonListener implements View.OnClickListener {
    private final UpdateDialogTask task;
    private final Dialog dialog;

    public UpdateDialogTask$DialogLeftButtonListener(UpdateDialogTask task, Dialog dialog, TextView link, ProgressBar progressBar, int type) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        task.helper.open(task.activity, task.config);
        dialog.dismiss();
    }
}
