package app.sdk.common.support.report;

import android.view.View;

/**
 * Holds the tracker of what the player paid, and the native ads' close and slot-switch policies, when they are set.
 */
public class ApproveDialogHolder {

    /** Counts what the player paid. */
    public interface PayTracker {
        int getTotal();

        void record(int amount);
    }

    public static PayTracker tracker;

    /** When a shown native ad gets a close view, by its slot and its ad code. */
    public interface ClosePolicy {
        boolean isCodeEnabled(String code);

        boolean shouldClose(String slotType, String layoutKey, boolean recordShow, boolean blocked, boolean configAd);

        void attachCloseView(View view, int position, String slotType, String layoutKey);
    }

    /** Which native ad slots switch their layout, and the shows it counts. */
    public interface SlotSwitchPolicy {
        boolean isEnabled();

        boolean shouldSwitch(String slotType);

        void onSlotShown(int position, String slotType, String layoutKey);
    }

    public static ClosePolicy closePolicy;
    public static SlotSwitchPolicy slotSwitchPolicy;
}
