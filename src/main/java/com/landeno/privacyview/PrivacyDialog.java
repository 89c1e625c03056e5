package com.landeno.privacyview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.yh.jjsdzz.nearme.gamecenter.R;

/**
 * The privacy consent dialog: its views are there as soon as it is made (PrivicyHelper finds them before show()).
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_dialog);
    }
}
