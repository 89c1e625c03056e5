package app.update.dialog;

import android.app.Dialog;
import android.view.View;

/** The optional dialog's other button: closes the dialog. */
public class UpdateDialogTask$DialogRightButtonListener implements View.OnClickListener {
    private final Dialog dialog;

    public UpdateDialogTask$DialogRightButtonListener(UpdateDialogTask task, int type, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
