/*
 * Decides whether a payment amount must be blocked and tells the user why in a centered dialog.
 * checkQuota combines a remote switch, a cached level read from preferences and a running total.
 * init must run first: it opens the preferences file, loads the total and zeroes it if the month
 * has changed. onPayResult folds successful payments into the total and persists it with a
 * timestamp. When ApproveDialogHolder.tracker is set, its total replaces the local one in both
 * checkQuota and onPayResult.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.manager.ConfigStore;
import com.yh.jjsdzz.nearme.gamecenter.R;

import app.config.SplashConfig;
import adsdk.facade.core.AdSdkFacade;
import app.assets.loader.DeviceInfo;
import app.net.log.Logger;
import app.assets.loader.MainThread;
import app.assets.loader.PreferenceStore;
import app.sdk.common.support.report.ApproveDialogHolder;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;

import java.util.Calendar;

public class QuotaManager {
    /**
     * Stays null until init runs, so resetIfNewMonth, getStoredTotal, onPayResult and addAmount
     * throw NullPointerException if called earlier.
     */
    public SharedPreferences prefs = null;

    /**
     * -1 means not loaded yet; checkQuota reads it from PreferenceStore once and reuses the cached
     * value afterwards.
     */
    public int level = -1;
    public int dailyTotal = 0;

    public final void showDialog(final String content) {
        // The dialog is built inside a posted Runnable because views and dialogs must be created
        // and shown on the main thread; content is captured as a final value for that reason.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(AdSdkFacade.getInstance().getContext(), R.style.xdb);
                // The back button can close the notice, but a touch outside it cannot.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);

                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    // Clearing the default window background leaves only the inflated layout
                    // visible.
                    dialogWindow.setBackgroundDrawable(null);

                    WindowManager.LayoutParams p = dialogWindow.getAttributes();
                    if (p != null) {
                        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        p.width = WindowManager.LayoutParams.WRAP_CONTENT;//宽高可设置具体大小
                        p.gravity = Gravity.CENTER;
                    }

                    dialogWindow.setAttributes(p);
                }

                LinearLayout layoutDialog = (LinearLayout) LayoutInflater.from(AdSdkFacade.getInstance().getContext()).inflate(R.layout.zl0, null);
                TextView contentView = (TextView) layoutDialog.findViewById(R.id.tv_content);
                TextView btnDismiss = (TextView) layoutDialog.findViewById(R.id.tv_OK);

                int screenW = DeviceInfo.getInstance(AdSdkFacade.getInstance().getContext()).getScreenWidth();
                // The content width is four fifths of the screen width, multiplied before dividing
                // in integer math: a 1080 px screen gives 864 px.
                dialog.setContentView(layoutDialog, new LinearLayout.LayoutParams(screenW * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));

                btnDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });

                contentView.setText(content);
                dialog.show();
            }
        });
    }

    public void init(String name) {
        this.prefs = PayManager.obtain().getApplication().getApplicationContext().getSharedPreferences(name, Activity.MODE_PRIVATE);
        // The stored total defaults to 0 when absent, and resetIfNewMonth may then zero it again.
        this.dailyTotal = this.prefs.getInt(StringDecoder.decode(new byte[]{}, 182), 0);
        this.resetIfNewMonth();
    }

    public int getDailyTotal() {
        return this.dailyTotal;
    }

    public int getStoredTotal() {
        return this.prefs.getInt(StringDecoder2.decode(new byte[]{}, 46), 0);
    }

    // Returns true (and shows a notice) when the payment of the given amount must be blocked.
    public boolean checkQuota(int value) {
        // Payments are allowed without any check when the remote value is missing or matches the
        // decoded string, unless SplashConfig's skip flag forces the check.
        String switchOpen = ConfigStore.getRemoteValue(StringDecoder.decode(new byte[]{}, 173));
        if ((switchOpen == null || switchOpen.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 36)))
                && !SplashConfig.getInstance().isSkipEnabled()) {
            return false;
        }

        // A tracker total overrides the local one; any exception it throws is swallowed and the
        // local total is kept.
        try {
            if (ApproveDialogHolder.tracker != null) {
                this.dailyTotal = ApproveDialogHolder.tracker.getTotal();
            }
        } catch (Throwable ignored) {
        }

        if (this.level == -1) {
            String key = StringDecoder2.decode(new byte[]{}, 96);
            String defaultValue = "";

            // Which preference key is read for the level depends on whether the first key holds an
            // empty string, and each branch has its own default. If the stored text is not an
            // integer, parseInt throws and level stays -1.
            if (TextUtils.isEmpty(PreferenceStore.getString(key, defaultValue))) {
                key = StringDecoder.decode(new byte[]{}, 194);
                defaultValue = StringDecoder2.decode(new byte[]{}, 102);
            } else {
                key = StringDecoder2.decode(new byte[]{}, 145);
                defaultValue = StringDecoder.decode(new byte[]{}, 96);
            }

            this.level = Integer.parseInt(PreferenceStore.getString(key, defaultValue));
        }

        String logString = StringDecoder2.decode(new byte[]{}, 211) + this.dailyTotal +
                StringDecoder.decode(new byte[]{}, 217) + this.level;
        Logger.log(StringDecoder2.decode(new byte[]{}, 44), logString);
        String msg;
        // The rules are checked in ascending order and the first match wins. Negative levels and
        // levels below 8 are blocked whatever the amount.
        if (this.level < 0) {
            msg = StringDecoder.decode(new byte[]{}, 122);
            this.showDialog(msg);
            return true;
        }

        if (this.level < 8) {
            msg = StringDecoder.decode(new byte[]{}, 231);
            this.showDialog(msg);
            return true;
        }

        // Example: level 12, total 18000, value 3000. The amount is under 5000, but 21000 exceeds
        // 20000, so the payment is blocked and the message shows 2000 / 100 = 20.0. A total above
        // 20000 is clamped to 0 remaining.
        if (this.level < 16 && (value > 5000 || value + this.dailyTotal > 20000)) {
            float remaining;
            remaining = 20000 - this.dailyTotal;
            if (remaining < 0) {
                remaining = 0;
            }
            msg = StringDecoder.decode(new byte[]{}, 187) + remaining / 100 + StringDecoder2.decode(new byte[]{}, 101);
            this.showDialog(msg);
            return true;
        }

        // Levels 16 and 17 use limits twice as high. Level 18 and above falls through and is
        // allowed.
        if (this.level < 18 && (value > 10000 || value + this.dailyTotal > 40000)) {
            float remaining;
            remaining = 40000 - this.dailyTotal;
            if (remaining < 0) {
                remaining = 0;
            }
            msg = StringDecoder2.decode(new byte[]{}, 165) + remaining / 100 + StringDecoder2.decode(new byte[]{}, 212);
            this.showDialog(msg);
            return true;
        }

        return false;
    }

    public void resetIfNewMonth() {
        Calendar cal = Calendar.getInstance();

        long now = System.currentTimeMillis();
        cal.setTimeInMillis(now);
        int currentMonth = cal.get(Calendar.MONTH);

        String key = StringDecoder.decode(new byte[]{}, 122);
        // With no stored timestamp, the default is now, so the months match and nothing is reset.
        long month = this.prefs.getLong(key, now);
        cal.setTimeInMillis(month);
        month = cal.get(Calendar.MONTH);

        if (currentMonth != month) {
            this.prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 2), 0).apply();
            this.dailyTotal = 0;
        }
    }

    public void onPayResult(ConfigParams param) {
        // The reset runs first so that a payment made in a new month starts from a zero total.
        this.resetIfNewMonth();

        int status = param.getStatus();
        // Only status 0 counts as a success; any other status leaves every total untouched.
        if (status == 0) {
            this.addAmount(param.getLevel());
            String key = StringDecoder2.decode(new byte[]{}, 100);

            long now = System.currentTimeMillis();
            this.prefs.edit().putLong(key, now).apply();

            try {
                if (ApproveDialogHolder.tracker != null) {
                    // The tracker records the amount and then supplies the total, replacing the
                    // one addAmount just computed.
                    ApproveDialogHolder.tracker.record(param.getLevel());
                    this.dailyTotal = ApproveDialogHolder.tracker.getTotal();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public void addAmount(int amount) {
        // Updates the in-memory total and writes it back. A second counter is also written, as
        // getStoredTotal plus the amount, in a separate edit that applies asynchronously.
        this.dailyTotal += amount;
        String key = StringDecoder2.decode(new byte[]{}, 76);
        this.prefs.edit().putInt(key, this.getDailyTotal()).apply();

        this.prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 10), this.getStoredTotal() + amount).apply();
    }
}
