/*
 * Shows a popup screen that fills the width, wraps its content in height and sits centered. The
 * close button with id x7w is the only way out, because back presses and touches on the activity
 * itself do nothing.
 */
package com.app.popup;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yh.jjsdzz.nearme.gamecenter.R;

import base.ui.activity.ActivityBase;
import app.config.SplashConfig;

public class PopupActivity extends ActivityBase implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.x7w) finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation and window flags from SplashConfig are applied before super.onCreate and
        // setContentView run.
        setRequestedOrientation(SplashConfig.getInstance().getDisplayMode());
        SplashConfig.getInstance().applyWindowFlags(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.rpe);

        findViewById(R.id.x7w).setOnClickListener(this);

        // The window size and gravity are set after the content view is in place.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    // Back is ignored; the popup closes only through its button.
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch event unhandled by the activity.
        return false;
    }
}
