/*
 * Decides whether the user must accept the privacy terms and shows a dialog when they must.
 * check() reads the stored version code and acceptance flag through SPUtil. If both match the
 * current install, it calls the confirm listener directly; otherwise it opens PrivacyDialog. In
 * the dialog's tip text, two key phrases are colored, enlarged and made clickable, opening the
 * user agreement or privacy policy through SdkFacade. Accepting calls the confirm listener and
 * then saves the current version and flag, so the dialog comes back after any version change.
 * Listeners must be set before check() or a button press to take effect.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import sdk.bridge.SdkFacade;

public class PrivicyHelper {

    /**
     * Preference keys passed to SPUtil for the accepted version code and the acceptance flag.
     */
    private static String SP_VERSION_CODE = "sp_version_code";
    private static String SP_PRIVACY = "sp_privacy";

    /**
     * Static, so the values are shared across instances; only check() writes them.
     */
    private static long versionCode;
    private static long currentVersionCode;
    private static boolean isCheckPrivacy;
    private Context act;


    private OnSweetClickListener mConfirmClickListener;
    private OnSweetClickListener mCancelClickListener;

    /**
     * The context supplies resources, preferences, the window service and the dialog itself.
     */
    public PrivicyHelper(Context act) {
        this.act = act;
    }

    /**
     * 检测隐私政策
     */
    public void check() {
        currentVersionCode = AppUtil.getAppVersionCode(act);
        // The defaults 0L and false make a first run look unaccepted, so the dialog shows.
        versionCode = (Long) SPUtil.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(act, SP_PRIVACY, false);
        //避免重复弹出隐私政策
        if (isCheckPrivacy && versionCode == currentVersionCode) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
        } else {
            showPrivacy();
        }
    }

    /**
     * 取消
     *
     * @param listener
     */
    public PrivicyHelper setCancelClickListener(OnSweetClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    /**
     * 确定
     *
     * @param listener
     */
    public PrivicyHelper setConfirmClickListener(OnSweetClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public void showPrivacy() {
        showPrivacy(true);
    }

    /**
     * With isCancelAble true the back key can close the dialog, and neither listener runs, because
     * only the two buttons call them.
     */
    public void showPrivacy(boolean isCancelAble) {
        final PrivacyDialog dialog = new PrivacyDialog(act);
        dialog.setCancelable(isCancelAble);
        // Views and resources are looked up by name through ResourceUtil, so the layout must
        // define these ids.
        TextView textView = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "tv_privacy_tips"));
        TextView cancel = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_exit"));
        TextView enter = dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_enter"));

        dialog.show();

        String contentTx = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips"));
        String userAgree = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key1"));
        String privacy = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key2"));

        // Both key strings must occur inside the tips text. Each span covers only the first
        // occurrence of its key.
        int user_Index = contentTx.indexOf(userAgree);
        int privacy_Index = contentTx.indexOf(privacy);
        SpannableString spannableString = new SpannableString(contentTx);
        spannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue"))),
                user_Index, user_Index + userAgree.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue"))),
                privacy_Index, privacy_Index + privacy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 18 a dip size, not a pixel size.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true),
                user_Index, user_Index + userAgree.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), privacy_Index, privacy_Index + privacy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SdkFacade.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline. The color comes from the ForegroundColorSpan
                // on the same range.
                ds.setUnderlineText(false);
            }
        }, user_Index, user_Index + userAgree.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SdkFacade.getInstance().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, privacy_Index, privacy_Index + privacy.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // hides the pressed-link background.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);

        Display display = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080 px wide, 1920 px tall display gives a width of 864 and y = -288,
        // moving the dialog up from its gravity position.
        p.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        p.y = -(int) (display.getHeight() * 0.15);
        dialog.getWindow().setAttributes(p);     //设置生效
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener runs before the preferences are written.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
                // Stores the version at click time, which check() later compares against.
                SPUtil.put(act, SP_VERSION_CODE, AppUtil.getAppVersionCode(act));
                SPUtil.put(act, SP_PRIVACY, true);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel writes no preferences, so the next check() shows the dialog again.
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 点击回掉
     */
    public interface OnSweetClickListener {
        public void onClick();
    }
}
