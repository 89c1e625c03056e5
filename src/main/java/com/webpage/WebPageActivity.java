package com.webpage;

import android.app.Activity;

/** Named only in the component list (com.components.ComponentClassList). */
public class WebPageActivity extends Activity {
}
