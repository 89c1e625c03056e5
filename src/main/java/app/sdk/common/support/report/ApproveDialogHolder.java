package app.sdk.common.support.report;

/**
 * Holds the tracker of what the player paid, when one is set.
 */
public class ApproveDialogHolder {

    /** Counts what the player paid. */
    public interface PayTracker {
        int getTotal();

        void record(int amount);
    }

    public static PayTracker tracker;
}
