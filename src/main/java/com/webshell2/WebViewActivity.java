package com.webshell2;

import android.app.Activity;

/** Named only in the component list (com.components.ComponentClassList). */
public class WebViewActivity extends Activity {
}
