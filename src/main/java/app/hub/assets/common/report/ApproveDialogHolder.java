package app.hub.assets.common.report;

import ad.report.AppLifecycleListener;

/**
 * The analytics service that the notice popups report their showing to.
 */
public class ApproveDialogHolder {
    public static AppLifecycleListener listener;
}
