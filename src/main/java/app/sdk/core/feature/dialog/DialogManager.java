package app.sdk.core.feature.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

/**
 * Shows a web page in a dialog over an activity.
 */
public class DialogManager {

    public static DialogManager instance;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /** Shows the page at the URL under the title; the callers hand no extra. */
    public void showDialog(Activity activity, String url, String title, String extra) {
        WebView page = new WebView(activity);
        page.loadUrl(url);
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(title);
        dialog.setContentView(page);
        dialog.show();
    }
}
