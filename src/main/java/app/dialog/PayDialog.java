package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.yh.jjsdzz.nearme.gamecenter.R;

/**
 * Offered when a payment did not go through: give up (primary) or pay again through another channel (secondary,
 * tertiary). A button shows once it has a listener.
 */
public class PayDialog extends Dialog {

    public PayDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_dialog);
    }

    private void setListener(int id, View.OnClickListener listener) {
        View button = findViewById(id);
        button.setOnClickListener(listener);
        button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    public void setPrimaryListener(View.OnClickListener listener) {
        setListener(R.id.pay_primary, listener);
    }

    public void setSecondaryListener(View.OnClickListener listener) {
        setListener(R.id.pay_secondary, listener);
    }

    public void setTertiaryListener(View.OnClickListener listener) {
        setListener(R.id.pay_tertiary, listener);
    }
}
