package app.sdk.core.base.approve;

import app.sdk.core.base.approve.view.ApproveDialog;

/**
 * Holds the real-name dialog while one is open.
 */
public class ApproveDialogHolder {

    public static ApproveDialog approveDialog;
}
