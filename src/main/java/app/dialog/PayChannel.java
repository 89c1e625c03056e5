package app.dialog;

import android.content.Context;

import billing.BillingService;

/**
 * A pay channel: one pay type, its fee table read from the fee file the app ships, and the payment of an order
 * through the billing service.
 */
public class PayChannel {

    private static final String FEE_FILE = "fee_items.csv";

    private final int payType;
    private final AdData feeInfo = new AdData();

    public PayChannel(Context context, int payType) {
        this.payType = payType;
        feeInfo.load(context, FEE_FILE);
    }

    /** A channel is there to pay with when its fee table has items to sell. */
    public boolean isAvailable() {
        return !feeInfo.items.isEmpty();
    }

    public AdData getFeeInfo() {
        return feeInfo;
    }

    /** Charges the order's amount for its fee item, named from the table (else by the order's tag, the name the game
     * gave), and keeps the billing service's answer. */
    public void pay(ConfigParams order) {
        AdData.FeeItem item = feeInfo.findItem(order.getLimit());
        String name = item == null ? order.getTag() : item.getName();
        boolean paid = BillingService.charge(payType, order.getUrl(), order.getLevel(), name);
        order.setStatus(paid ? 0 : 1);
        order.setMessage((paid ? "paid: " : "unpaid: ") + name + ", " + order.getLevel());
    }
}
