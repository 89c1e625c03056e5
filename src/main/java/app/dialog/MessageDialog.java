/*
 * Builds a dialog from layout resources looked up by name at runtime, showing a percentage, a
 * scrolling message and up to two action buttons. The constructor runs setupViews once, which
 * takes one of two paths: if the first layout name resolves, it inflates a RelativeLayout, sizes
 * the box differently for landscape and portrait, and makes the window full-screen and
 * transparent; otherwise it inflates a second layout into a centred wrap-content window. Button
 * clicks read primaryListener and secondaryListener when they happen, so setPrimaryListener and
 * setSecondaryListener work at any time after construction. progressText, progressIcon and
 * titleView are assigned only on the second path, so setProgress and setTitle change nothing when
 * the first path was taken.
 */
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
    /**
     * Read from EventReporter during setup; 0 or 1 picks which strip is repositioned below the
     * other, and any other value keeps the positions from the inflated layout.
     */
    public int layoutType;
    public View primaryButton;
    public View secondaryButton;
    public LinearLayout bodyLayout;
    public TextView progressText;
    public ImageView iconView;
    /**
     * Resource ids of the two strips; bottomLayout holds the view found by topViewId, and
     * bodyLayout holds the view found by bottomViewId.
     */
    public int topViewId;
    public ImageView progressIcon;
    public int bottomViewId;
    public TextView messageView;
    public LinearLayout rootLayout;
    /**
     * Stays null until a setter runs; the click handlers skip the call while these are null.
     */
    public View.OnClickListener primaryListener = null;
    public View.OnClickListener secondaryListener = null;

    /**
     * The whole view tree is built here, before the dialog is shown, so the listener setters
     * always find their buttons already created.
     */
    public MessageDialog(Context context, int progressLevel, String message)
    {
        super(context);
        setupViews(context, progressLevel, message);
    }

    /**
     * progressLevel is in hundredths of the shown value and must be positive to be shown; message
     * must not be null, and an empty message leaves the inflated text alone.
     */
    public void setupViews(Context context, int progressLevel, String message)
    {
        Resources res = getContext().getResources();
        String pkg = getContext().getPackageName();
        // getIdentifier returns 0 when no resource has that name, which sends setup to the second
        // layout path.
        int layoutResId = res.getIdentifier(StringDecoder2.decode(new byte[]{}, 227),
                StringDecoder.decode(new byte[]{}, 220), pkg);
        layoutType = EventReporter.getInt(StringDecoder2.decode(new byte[]{}, 48),
                StringDecoder2.decode(new byte[]{}, 140), 0);
        Logger.log(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 31)
                + layoutType + StringDecoder2.decode(new byte[]{}, 23) + progressLevel);
        if (layoutResId > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            RelativeLayout root = (RelativeLayout) inflater.inflate(layoutResId, null);
            int rootId = res.getIdentifier(StringDecoder2.decode(new byte[]{}, 148),
                    StringDecoder2.decode(new byte[]{}, 34), pkg);
            int iconId = res.getIdentifier(StringDecoder.decode(new byte[]{}, 87),
                    StringDecoder.decode(new byte[]{}, 161), pkg);
            rootLayout = root.findViewById(rootId);
            iconView = root.findViewById(iconId);
            messageView = root.findViewById(res.getIdentifier(StringDecoder2.decode(new byte[]{}, 230),
                    StringDecoder2.decode(new byte[]{}, 117), pkg));
            percentView = root.findViewById(res.getIdentifier(StringDecoder.decode(new byte[]{}, 2),
                    StringDecoder.decode(new byte[]{}, 49), pkg));
            primaryButton = root.findViewById(res.getIdentifier(StringDecoder.decode(new byte[]{}, 85),
                    StringDecoder.decode(new byte[]{}, 223), pkg));
            secondaryButton = root.findViewById(res.getIdentifier(StringDecoder2.decode(new byte[]{}, 10),
                    StringDecoder2.decode(new byte[]{}, 46), pkg));
            closeView = root.findViewById(res.getIdentifier(StringDecoder.decode(new byte[]{}, 177),
                    StringDecoder.decode(new byte[]{}, 234), pkg));
            topViewId = res.getIdentifier(StringDecoder2.decode(new byte[]{}, 133),
                    StringDecoder.decode(new byte[]{}, 225), pkg);
            bottomViewId = res.getIdentifier(StringDecoder2.decode(new byte[]{}, 51),
                    StringDecoder.decode(new byte[]{}, 192), pkg);
            // bottomLayout and bodyLayout are the views whose layout params the layoutType switch
            // below replaces.
            bottomLayout = root.findViewById(topViewId);
            bodyLayout = root.findViewById(bottomViewId);
            // Each branch replaces the view's whole LayoutParams with full width, wrap-content
            // height, a 10dp top margin and a BELOW rule, so any rules the XML gave that view are
            // dropped.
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
            // Dividing as a double keeps the fraction, so 4550 becomes 45.5 before the pattern
            // formats it and the suffix is appended.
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
                    // Horizontal scrolling with a repeat limit of -1 lets the marquee loop without
                    // end, and requesting focus is what starts it moving.
                    messageView.setHorizontallyScrolling(true);
                    messageView.setMarqueeRepeatLimit(-1);
                    messageView.setClickable(true);
                    messageView.setFocusableInTouchMode(true);
                    messageView.requestFocus();
                    // Tapping the text takes focus back, so the marquee restarts after focus has
                    // moved to another view.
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
            // The close view and both buttons are used here without null checks, so the first
            // layout must contain all three.
            closeView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view)
                {
                    MessageDialog.this.dismiss();
                }
            });
            // The handler reads primaryListener on each click, so a listener set later takes
            // effect without registering the handler again.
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
            // The screen size in pixels decides between the landscape and portrait sizing below.
            DisplayMetrics displayMetric = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetric);
            int screenWidth = displayMetric.widthPixels;
            int screenHeight = displayMetric.heightPixels;
            int closeSize = DensityUtil.dpToPx(getContext(), 60);
            // The 350dp box height is later capped by the screen height in landscape.
            int rootHeight = DensityUtil.dpToPx(getContext(), 350);
            Logger.log(StringDecoder.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 204)
                    + rootHeight + StringDecoder.decode(new byte[]{}, 223) + screenWidth
                    + StringDecoder2.decode(new byte[]{}, 50) + screenHeight);
            // Example at density 2 on a 2340x1080 screen: closeSize is 120px and rootHeight 700px,
            // not capped, so the box is 580x560px and the icon 420x120px.
            if (screenWidth > screenHeight) {
                // Landscape: the box never gets taller than the screen
                if (rootHeight>screenHeight) { rootHeight = screenHeight; }
                // In landscape the box width comes from the height less closeSize; a 500px-high
                // screen caps rootHeight to 500, giving a 380px wide box.
                int boxWidth = rootHeight - closeSize;
                RelativeLayout.LayoutParams rootParms = new RelativeLayout.LayoutParams(
                        boxWidth, boxWidth - DensityUtil.dpToPx(getContext(), 10));
                // The negative bottom margin equals closeSize, so the centring rule is applied as
                // if the box had closeSize less room below it.
                rootParms.bottomMargin = -closeSize;
                rootParms.addRule(RelativeLayout.CENTER_IN_PARENT);
                rootLayout.setLayoutParams(rootParms);

                Logger.log(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 38) + rootHeight);
                Logger.log(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 200) + closeSize);

                // Two 70dp widths are subtracted from rootHeight for the icon width; this stays
                // positive while rootHeight exceeds 140dp.
                int cbWidth = DensityUtil.dpToPx(getContext(), 70);
                RelativeLayout.LayoutParams btnParms = new RelativeLayout.LayoutParams(
                        rootHeight - (cbWidth * 2), closeSize);
                // The icon sits ABOVE the box, and its negative bottom margin pulls it 34dp down
                // over the box's top edge.
                btnParms.bottomMargin = DensityUtil.dpToPx(getContext(), -34);
                btnParms.topMargin = DensityUtil.dpToPx(getContext(), 10);
                btnParms.addRule(RelativeLayout.ABOVE, rootId);
                btnParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(btnParms);

                // The close view is a 40dp square placed to the right of the icon, with 10dp to
                // the left and 18dp from the top.
                int closeBtnSize = DensityUtil.dpToPx(getContext(), 40);
                RelativeLayout.LayoutParams cbParams = new RelativeLayout.LayoutParams(
                        closeBtnSize, closeBtnSize);
                cbParams.addRule(RelativeLayout.RIGHT_OF, iconId);
                cbParams.leftMargin = DensityUtil.dpToPx(getContext(), 10);
                cbParams.topMargin = DensityUtil.dpToPx(getContext(), 18);
                closeView.setLayoutParams(cbParams);
            } else {
                // Portrait keeps the 350dp height uncapped and fills the width less 30dp on each
                // side; the close view keeps the params from the XML.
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
                // The icon matches the parent width less 70dp on each side and overlaps the top of
                // the box by 22dp.
                btnParms.bottomMargin = DensityUtil.dpToPx(getContext(), -22);
                btnParms.addRule(RelativeLayout.ABOVE, rootId);
                btnParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(btnParms);
            }

            // Android requires requestWindowFeature before setContentView; called later it throws
            // an AndroidRuntimeException.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(root, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // A transparent background, zero decor padding, no dimming and a match-parent window
            // let the inflated root cover the screen while only the sized box and icon are drawn.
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
            // This path keeps the window at wrap-content size and centred instead of filling the
            // screen.
            window.setGravity(Gravity.CENTER);
            windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
            int dialogLayout = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 151),
                    StringDecoder2.decode(new byte[]{}, 49), context.getPackageName());
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup layout = (ViewGroup) inflater.inflate(dialogLayout, null);
            TextView msg = layout.findViewById(R.id.oy);
            msg.setText(StringDecoder.decode(new byte[]{}, 216));
            // setContentView must come before the findViewById lookups below, because a Dialog
            // searches only its content view.
            this.setContentView(layout);
            int backgroundId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 70),
                    StringDecoder.decode(new byte[]{}, 207), pkg);
            getWindow().setBackgroundDrawableResource(backgroundId);
            // Same hundredths scaling as the first path, but with this path's own pattern and
            // suffix strings.
            if (progressLevel > 0) {
                DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 27));
                TextView textView = findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 181),
                        StringDecoder2.decode(new byte[]{}, 179), pkg));
                if (textView != null) {
                    textView.setText((decimalFormat.format((double) progressLevel / 100))
                            + StringDecoder2.decode(new byte[]{}, 117));
                }
            }
            if (message.length() > 0) {
                TextView textView = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 125),
                        StringDecoder.decode(new byte[]{}, 126), pkg));
                if (textView != null) {
                    // Same looping-marquee setup as the first path, but with no click handler to
                    // restore focus.
                    textView.setHorizontallyScrolling(true);
                    textView.setMarqueeRepeatLimit(-1);
                    textView.setClickable(true);
                    textView.setFocusableInTouchMode(true);
                    textView.requestFocus();
                    textView.setText(message);

                }
            }
            // Kept in fields because setProgress later fills and reveals them; only this path
            // assigns them.
            progressText = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 135),
                    StringDecoder2.decode(new byte[]{}, 190), pkg));
            progressIcon = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 3),
                    StringDecoder.decode(new byte[]{}, 108), pkg));
            ImageButton btn = findViewById(context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 42),
                    StringDecoder2.decode(new byte[]{}, 255), pkg));
            if (btn != null) {
                btn.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view)
                    {
                        MessageDialog.this.dismiss();
                    }
                });
            }
            // Each button starts hidden and becomes visible only when its setter gets a non-null
            // listener.
            primaryButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 148),
                    StringDecoder.decode(new byte[]{}, 133), pkg));
            if (primaryButton != null) {
                primaryButton.setOnClickListener((View view) ->
                {
                    if (primaryListener != null) {
                        primaryListener.onClick(view);
                    }
                });
            }
            primaryButton.setVisibility(View.GONE);
            secondaryButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 121),
                    StringDecoder.decode(new byte[]{}, 21), pkg));
            if (secondaryButton != null) {
                secondaryButton.setOnClickListener((View view) -> {
                    if (secondaryListener != null) {
                        secondaryListener.onClick(view);
                    }
                });
            }
            secondaryButton.setVisibility(View.GONE);
            // Kept in a field for setTitle; only this path assigns it.
            titleView = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 12),
                    StringDecoder.decode(new byte[]{}, 87), pkg));
        }
    }

    /**
     * Takes a fraction and shows whole percent by truncation, for example 0.456 times 100 gives
     * 45.6, cast to 45, between the prefix and suffix strings. Zero or negative values are
     * ignored, and nothing here hides the text or icon again once shown.
     */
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

    /**
     * A null listener hides the button and clears the field; a non-null one shows the button, and
     * clicks forward to it from then on.
     */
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

    /**
     * Overrides Dialog.setTitle without calling super, so the title goes only into titleView; an
     * empty title is ignored, and message must not be null.
     */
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
