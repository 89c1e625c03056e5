package billing;

import android.util.Log;

/**
 * Stand-in for the billing service that takes the player's money (not rebuilt here): it logs each charge it is asked
 * for under the tag Billing and answers every one unpaid.
 */
public final class BillingService {

    private BillingService() {
    }

    /** Asks the player to pay the amount (in fen) for the named item; true when paid. */
    public static boolean charge(int payType, String tradeId, int amount, String name) {
        Log.i("Billing", "charge " + tradeId + " pay type " + payType + ": " + name + ", " + amount + " -> unpaid");
        return false;
    }
}
