package app.update.dialog;

import android.view.View;

/** The forced dialog's other button: leaves the game. */
public class UpdateDialogTask$RightButtonListener implements View.OnClickListener {
    private final UpdateDialogTask task;

    public UpdateDialogTask$RightButtonListener(UpdateDialogTask task, int type) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.finishAffinity();
    }
}
