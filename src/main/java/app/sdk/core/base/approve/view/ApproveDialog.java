/*
 * A plain Dialog subclass that adds nothing beyond the base constructor.
 */
package app.sdk.core.base.approve.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The real-name ("approve") dialog.
 */
public class ApproveDialog extends Dialog {

    public ApproveDialog(Context context) {
        super(context);
    }
}
