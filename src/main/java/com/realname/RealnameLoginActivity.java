package com.realname;

import android.app.Activity;

/** Named only in the component list (com.components.ComponentClassList). */
public class RealnameLoginActivity extends Activity {
}
