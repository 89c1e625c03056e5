package base.ui.activity;

import android.app.Activity;

/**
 * The base of the app's own screens.
 */
public class ActivityBase extends Activity {
}
