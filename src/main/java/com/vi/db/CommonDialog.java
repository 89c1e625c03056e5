/*
 * Shows a dialog with a checkbox whose starting state follows the AppInfo debug flag. Pressing the
 * hth button writes the checkbox state back to that flag and closes the dialog. The ik7 button
 * closes it without saving. The checkbox label comes from StringDecoder calls and changes with the
 * checked state.
 */
package com.vi.db;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.reyun.tracking.utils.AppInfo;
import com.yh.jjsdzz.nearme.gamecenter.R;

import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

public class CommonDialog extends Dialog {
    /**
     * It is public and assigned only in onCreate, so it stays null until the dialog has been
     * created.
     */
    public CheckBox agreeCheckBox;

    public CommonDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qm8);
        agreeCheckBox = findViewById(R.id.il4);
        // Only a debug value of exactly 1 starts the box checked; any other value starts it
        // unchecked.
        if (AppInfo.getDebug() == 1) {
            agreeCheckBox.setChecked(true);
            agreeCheckBox.setText(StringDecoder2.decode(new byte[0], 252));
        } else {
            agreeCheckBox.setChecked(false);
            agreeCheckBox.setText(StringDecoder2.decode(new byte[0], 44));
        }
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreeCheckBox.setText(isChecked ? StringDecoder.decode(new byte[0], 163) : StringDecoder2.decode(new byte[0], 63));
            }
        });
        findViewById(R.id.ik7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 300 ms fade of the pressed view from transparent to opaque starts right before
                // dismiss.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0F, 1F).setDuration(300).start();
                dismiss();
            }
        });
        findViewById(R.id.hth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator.ofFloat(v, View.ALPHA, 0F, 1F).setDuration(300).start();
                // Checked is stored as 1 and unchecked as 0, the same encoding that onCreate
                // reads, so the next dialog starts in the saved state.
                AppInfo.setDebug(agreeCheckBox.isChecked() ? 1 : 0);
                dismiss();
            }
        });
    }
}
