/*
 * Payment event whose public string fields are set by the sender after it is constructed; toString
 * appends them as a braced key=value list and prints null for any field left unset.
 */
package com.ixderia.sgsdk.tgsdklib.analytics;

/**
 * A payment, its values as the payment counter sent them.
 */
public final class PaymentEvent extends AnalyticsEvent {
    /**
     * Amounts and quantity are kept as text and never parsed.
     */
    public String paymentMethod;
    public String productId;
    public String paymentAmount;
    public String transactionId;
    public String goodsAmount;
    public String currency;
    public String quantity;

    public PaymentEvent() {
        super("payment");
    }

    @Override
    public String toString() {
        return super.toString() + " {paymentMethod=" + paymentMethod + ", productId=" + productId
                + ", paymentAmount=" + paymentAmount + ", transactionId=" + transactionId
                + ", goodsAmount=" + goodsAmount + ", currency=" + currency + ", quantity=" + quantity + "}";
    }
}
