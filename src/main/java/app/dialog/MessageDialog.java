package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.jjsdzz.nearme.gamecenter.R;

import app.assets.loader.EventReporter;
import app.net.log.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.toast.DensityUtil;

import java.text.DecimalFormat;

public class MessageDialog extends Dialog
{
    public LinearLayout bottomLayout;
    public ImageView closeView;
    public TextView titleView;
    public TextView percentView;
    public int layoutType;
    public View primaryButton;
    public View secondaryButton;
    public LinearLayout bodyLayout;
    public TextView progressText;
    public ImageView iconView;
    public int topViewId;
    public ImageView progressIcon;
    public int bottomViewId;
    public TextView messageView;
    public LinearLayout rootLayout;
    public View.OnClickListener primaryListener = null;
    public View.OnClickListener secondaryListener = null;

    public MessageDialog(Context context, int progressLevel, String message)
    {
        super(context);
        setupViews(context, progressLevel, message);
    }

    public void setupViews(Context context, int progressLevel, String message)
    {
        Resources res = getContext().getResources();
        String pkg = getContext().getPackageName();
        int layoutResId = res.getIdentifier(StringDecoder2.decode(new byte[]{}, 227),
                StringDecoder.decode(new byte[]{}, 220), pkg);
        layoutType = EventReporter.getInt(StringDecoder2.decode(new byte[]{}, 48),
                StringDecoder2.decode(new byte[]{}, 140), 0);
        Logger.log(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 31)
                + layoutType + StringDecoder2.decode(new byte[]{}, 23) + progressLevel);
        if (layoutResId > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            RelativeLayout root = (RelativeLayout) inflater.inflate(layoutResId, null);
            Resources res1 = getContext().getResources();
            String pkg1 = getContext().getPackageName();
            int rootId = res1.getIdentifier(StringDecoder2.decode(new byte[]{}, 148),
                    StringDecoder2.decode(new byte[]{}, 34), pkg1);
            Resources res2 = getContext().getResources();
            String pkg2 = getContext().getPackageName();
            int iconId = res2.getIdentifier(StringDecoder.decode(new byte[]{}, 87),
                    StringDecoder.decode(new byte[]{}, 161), pkg2);
            rootLayout = root.findViewById(rootId);
            iconView = root.findViewById(iconId);
            Resources res3 = getContext().getResources();
            String pkg3 = getContext().getPackageName();
            messageView = root.findViewById(res3.getIdentifier(StringDecoder2.decode(new byte[]{}, 230),
                    StringDecoder2.decode(new byte[]{}, 117), pkg3));
            Resources res4 = getContext().getResources();
            String pkg4 = getContext().getPackageName();
            percentView = root.findViewById(res4.getIdentifier(StringDecoder.decode(new byte[]{}, 2),
                    StringDecoder.decode(new byte[]{}, 49), pkg4));
            Resources res5 = getContext().getResources();
            String pkg5 = getContext().getPackageName();
            primaryButton = root.findViewById(res5.getIdentifier(StringDecoder.decode(new byte[]{}, 85),
                    StringDecoder.decode(new byte[]{}, 223), pkg5));
            Resources res6 = getContext().getResources();
            String pkg6 = getContext().getPackageName();
            secondaryButton = root.findViewById(res6.getIdentifier(StringDecoder2.decode(new byte[]{}, 10),
                    StringDecoder2.decode(new byte[]{}, 46), pkg6));
            Resources res7 = getContext().getResources();
            String pkg7 = getContext().getPackageName();
            closeView = root.findViewById(res7.getIdentifier(StringDecoder.decode(new byte[]{}, 177),
                    StringDecoder.decode(new byte[]{}, 234), pkg7));
            Resources res8 = getContext().getResources();
            String pkg8 = getContext().getPackageName();
            topViewId = res8.getIdentifier(StringDecoder2.decode(new byte[]{}, 133),
                    StringDecoder.decode(new byte[]{}, 225), pkg8);
            Resources res9 = getContext().getResources();
            String pkg9 = getContext().getPackageName();
            bottomViewId = res9.getIdentifier(StringDecoder2.decode(new byte[]{}, 51),
                    StringDecoder.decode(new byte[]{}, 192), pkg9);
            bottomLayout = root.findViewById(topViewId);
            bodyLayout = root.findViewById(bottomViewId);
            if (layoutType == 0 ) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule( RelativeLayout.BELOW, topViewId );
                params.topMargin = DensityUtil.dpToPx( context, 10 );
                bodyLayout.setLayoutParams(params);
            } else if (layoutType == 1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule( RelativeLayout.BELOW, bottomViewId );
                params.topMargin = DensityUtil.dpToPx( context, 10 );
                bottomLayout.setLayoutParams(params);
            }
            if (progressLevel > 0) {
                DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 158));
                if (percentView != null) {
                    percentView.setText((decimalFormat.format((double) progressLevel / 100)
                            + StringDecoder.decode(new byte[]{}, 224)));
                }
            }
            if (message.length() > 0) {
                if (messageView != null) {
                    messageView.setText(message);
                    messageView.setHorizontallyScrolling(true);
                    messageView.setMarqueeRepeatLimit(-1);
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                    messageView.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View view)
                        {
                            messageView.setClickable(true);
                            messageView.setFocusableInTouchMode(true);
                            messageView.requestFocus();
                        }
                    });
                }
            }
            closeView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    MessageDialog.this.dismiss();
                }
            });
            primaryButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    if (primaryListener != null) {
                        primaryListener.onClick(view);
                    }
                }
            });
            secondaryButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(view);
                    }
                }
            });
            DisplayMetrics displayMetric = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetric);
            int screenWidth = displayMetric.widthPixels;
            int screenHeight = displayMetric.heightPixels;
            int closeSize = DensityUtil.dpToPx(getContext(), 60);
            int rootHeight = DensityUtil.dpToPx(getContext(), 350);
            Logger.log(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 204)
                    + rootHeight + StringDecoder.decode(new byte[]{}, 223) + screenWidth
                    + StringDecoder2.decode(new byte[]{}, 50) + screenHeight);
            if (screenWidth > screenHeight) {
                // Landscape: the box never gets taller than the screen
                if (rootHeight>screenHeight) { rootHeight = screenHeight; }
                int boxWidth = rootHeight - closeSize;
                RelativeLayout.LayoutParams rootParms = new RelativeLayout.LayoutParams(
                        boxWidth, boxWidth - DensityUtil.dpToPx(getContext(), 10));
                rootParms.bottomMargin = -closeSize;
                rootParms.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootLayout.setLayoutParams(rootParms);

                Logger.log(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 38) + rootHeight);
                Logger.log(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 200) + closeSize);

                int cbWidth = DensityUtil.dpToPx(getContext(), 70);
                RelativeLayout.LayoutParams btnParms = new RelativeLayout.LayoutParams(
                        rootHeight - (cbWidth * 2), closeSize);
                btnParms.bottomMargin = DensityUtil.dpToPx(getContext(), -34);
                btnParms.topMargin = DensityUtil.dpToPx(getContext(), 10);
                btnParms.addRule(RelativeLayout.ABOVE, rootId);
                btnParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(btnParms);

                int closeBtnSize = DensityUtil.dpToPx(getContext(), 40);
                RelativeLayout.LayoutParams cbParams = new RelativeLayout.LayoutParams(
                        closeBtnSize, closeBtnSize);
                cbParams.addRule(RelativeLayout.RIGHT_OF, iconId);
                cbParams.leftMargin = DensityUtil.dpToPx(getContext(), 10);
                cbParams.topMargin = DensityUtil.dpToPx(getContext(), 18);
                closeView.setLayoutParams(cbParams);
            } else {
                int rootWidthMargin = DensityUtil.dpToPx(getContext(), 30);
                RelativeLayout.LayoutParams rootParms = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, rootHeight);
                rootParms.rightMargin = rootWidthMargin;
                rootParms.leftMargin = rootWidthMargin;
                rootParms.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootLayout.setLayoutParams(rootParms);

                int cbWidth = DensityUtil.dpToPx(getContext(), 70);
                RelativeLayout.LayoutParams btnParms = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, closeSize);
                btnParms.rightMargin = cbWidth;
                btnParms.leftMargin = cbWidth;
                btnParms.bottomMargin = DensityUtil.dpToPx(getContext(), -22);
                btnParms.addRule(RelativeLayout.ABOVE, rootId);
                btnParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(btnParms);
            }

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(root, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialogWindow.getDecorView().setPadding(0, 0 ,0, 0);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialogWindow.setDimAmount(0);
            }
        } else {
            pkg = context.getPackageName();
            Window window = getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            windowParams.width = -2;
            windowParams.height = -2;
            window.setAttributes(windowParams);
            int dialogLayout = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 151),
                    StringDecoder2.decode(new byte[]{}, 49), context.getPackageName());
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup layout = (ViewGroup) inflater.inflate(dialogLayout, null);
            TextView msg = layout.findViewById(R.id.oy);
            msg.setText(StringDecoder.decode(new byte[]{}, 216));
            this.setContentView(layout);
            int backgroundId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 70),
                    StringDecoder.decode(new byte[]{}, 207), pkg);
            getWindow().setBackgroundDrawableResource(backgroundId);
            if (progressLevel > 0) {
                DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 27));
                Resources resources = context.getResources();
                String localPkg = context.getPackageName();
                TextView textView = findViewById(resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 181),
                        StringDecoder2.decode(new byte[]{}, 179), localPkg));
                if (textView != null) {
                    textView.setText((decimalFormat.format((double) progressLevel / 100))
                            + StringDecoder2.decode(new byte[]{}, 117));
                }
            }
            if (message.length() > 0) {
                Resources resources = context.getResources();
                String localPkg = context.getPackageName();
                TextView textView = findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 125),
                        StringDecoder.decode(new byte[]{}, 126), localPkg));
                if (textView != null) {
                    textView.setHorizontallyScrolling(true);
                    textView.setMarqueeRepeatLimit(-1);
                    textView.setClickable(true);
                    textView.setFocusableInTouchMode(true);
                    textView.requestFocus();
                    textView.setText(message);

                }
            }
            Resources resources2 = context.getResources();
            String pkg2 = context.getPackageName();
            progressText = findViewById(resources2.getIdentifier(StringDecoder.decode(new byte[]{}, 135),
                    StringDecoder2.decode(new byte[]{}, 190), pkg2));
            Resources resources3 = context.getResources();
            String pkg3 = context.getPackageName();
            progressIcon = findViewById(resources3.getIdentifier(StringDecoder.decode(new byte[]{}, 3),
                    StringDecoder.decode(new byte[]{}, 108), pkg3));
            Resources resources4 = context.getResources();
            String localPackageName = context.getPackageName();
            ImageButton btn = findViewById(resources4.getIdentifier(StringDecoder2.decode(new byte[]{}, 42),
                    StringDecoder2.decode(new byte[]{}, 255), localPackageName));
            if (btn != null) {
                btn.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view)
                    {
                        MessageDialog.this.dismiss();
                    }
                });
            }
            Resources resources6 = context.getResources();
            String pkg6 = context.getPackageName();
            primaryButton = findViewById(resources6.getIdentifier(StringDecoder.decode(new byte[]{}, 148),
                    StringDecoder.decode(new byte[]{}, 133), pkg6));
            if (primaryButton != null) {
                primaryButton.setOnClickListener((View view) ->
                {
                    if (primaryListener != null) {
                        primaryListener.onClick(view);
                    }
                });
            }
            primaryButton.setVisibility(View.GONE);
            Resources resources7 = context.getResources();
            String pkg7 = context.getPackageName();
            secondaryButton = findViewById(resources7.getIdentifier(StringDecoder.decode(new byte[]{}, 121),
                    StringDecoder.decode(new byte[]{}, 21), pkg7));
            if (secondaryButton != null) {
                secondaryButton.setOnClickListener((View view) -> {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(view);
                    }
                });
            }
            secondaryButton.setVisibility(View.GONE);
            Resources resources8 = context.getResources();
            String pkg8 = context.getPackageName();
            titleView = findViewById(resources8.getIdentifier(StringDecoder.decode(new byte[]{}, 12),
                    StringDecoder.decode(new byte[]{}, 87), pkg8));
        }
    }

    public void setProgress(float progressLevel)
    {
        if (progressLevel > 0 && progressText != null) {
            progressText.setText(StringDecoder2.decode(new byte[]{}, 203) + (int) (progressLevel * 100)
                    + StringDecoder.decode(new byte[]{}, 236));
            progressText.setVisibility(View.VISIBLE);
            if (progressIcon != null) {
                progressIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setPrimaryListener(View.OnClickListener listener)
    {
        int visibility = (listener == null ? View.GONE : View.VISIBLE);
        primaryButton.setVisibility(visibility);
        primaryListener = listener;
    }

    public void setSecondaryListener(View.OnClickListener listener)
    {
        int visibility = (listener == null ? View.GONE : View.VISIBLE);
        secondaryButton.setVisibility(visibility);
        secondaryListener = listener;
    }

    @Override
    public void setTitle(CharSequence message)
    {
        if (message.length() > 0) {
            if (titleView != null) {
                titleView.setText(message);
            }
        }
    }
}
