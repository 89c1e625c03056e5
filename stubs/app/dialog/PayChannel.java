package app.dialog;

/**
 * Stand-in for a pay channel, the billing service that takes the player's money (not rebuilt here): it keeps the
 * channel's fee table, which starts empty, and answers every payment unpaid.
 */
public class PayChannel {

    private final int payType;
    private final AdData feeInfo = new AdData();

    public PayChannel(int payType) {
        this.payType = payType;
    }

    public boolean isAvailable() {
        return true;
    }

    public AdData getFeeInfo() {
        return feeInfo;
    }

    /** Answers the order unpaid: this stand-in takes no money. */
    public void pay(ConfigParams order) {
        order.setStatus(1);
        order.setMessage("unpaid: pay channel " + payType + " is a stand-in");
    }
}
