/*
 * Shows a top-aligned, non-modal window with a text message taken from the launching Intent. It
 * closes when the bw6 view is tapped or when a touch lands outside the window. onCreate sets the
 * orientation from SplashConfig and adjusts the window attributes before calling super.onCreate.
 * It then inflates the layout, fills the message and reports an event through EventReporter. In
 * landscape the window spans the full width at y 0; otherwise it is pushed down by the status bar
 * height.
 */
package com.solterel;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.jjsdzz.nearme.gamecenter.R;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.config.SplashConfig;
import app.toast.DensityUtil;
import app.assets.loader.EventReporter;
import app.net.log.Logger;

public class SplashActivity extends Activity {

    public String message;
    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int targetSdkVersion =getApplicationInfo().targetSdkVersion;
        int displayMode = SplashConfig.getInstance().getDisplayMode();
        // Orientation is skipped only when the target SDK is P or later and the device runs O or
        // O_MR1. For example, target 30 on SDK 27 logs a warning, while target 30 on SDK 29
        // applies the orientation.
        if(targetSdkVersion < Build.VERSION_CODES.P || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setRequestedOrientation(displayMode);
        }else {
            Logger.warn(StringDecoder.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 10));
        }

        // NOT_TOUCH_MODAL passes outside touches to the windows behind this one.
        // WATCH_OUTSIDE_TOUCH still delivers ACTION_OUTSIDE to onTouchEvent.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.TOP;
        wl.horizontalMargin = 0;
        if(displayMode ==  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.verticalMargin = 0;
        }
        // In portrait the window starts below the status bar.
        wl.y = displayMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE?0:getStatusBarHeight();
        window.setAttributes(wl);
        super.onCreate(savedInstanceState);
        // The window attributes above are set before the content is inflated.
        setContentView(R.layout.g85);
        findViewById(R.id.bw6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.this.finish();
            }
        });
        // If the extra is absent, message is null and the TextView shows empty.
        message = getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 197));
        messageView = findViewById(R.id.ryr);
        if(displayMode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Logger.info(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 230));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);
            // Replacing the params requires the message view's parent to be a RelativeLayout.
            // Landscape uses 10 sp left-aligned text with 10 dp side margins and a 2 dp top
            // margin.
            RelativeLayout.LayoutParams messageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            messageViewParams.leftMargin = DensityUtil.dp(this, 10.0F);
            messageViewParams.rightMargin = DensityUtil.dp(this, 10.0F);
            messageViewParams.topMargin = DensityUtil.dp(this, 2.0F);
            messageView.setLayoutParams(messageViewParams);
        }

        messageView.setText(message);
        EventReporter.report(StringDecoder.decode(new byte[]{}, 174),
                StringDecoder2.decode(new byte[]{}, 83), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes outside touches and closes the window; all other touches go to the default
        // handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the pixel size of the named dimension resource. It returns 0 when getIdentifier
     * finds nothing and falls back to 30 dp only if an exception is thrown.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 199),
                    StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 167));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = DensityUtil.dp(this, 30);
        }
        return result;
    }
}
