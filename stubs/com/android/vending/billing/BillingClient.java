// Stand-in for Google Play in-app billing: a client answers every purchase unpaid and owns
// nothing, unless a test marks items paid or owned.
package com.android.vending.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Billing client of one activity.
 */
public class BillingClient {
    /** Result of one purchase. */
    public interface PurchaseListener {
        void onPurchaseFinished(String sku, boolean paid);
    }

    private static BillingClient last;
    private final Set<String> paid = new HashSet<String>();
    private final List<String> owned = new ArrayList<String>();

    public BillingClient() {
        last = this;
    }

    /** Test call: purchases of sku on the client made last will be paid. */
    public static void setPaid(String sku) {
        last.paid.add(sku);
    }

    /** Test call: the client made last owns exactly these skus. */
    public static void setOwned(String... skus) {
        last.owned.clear();
        last.owned.addAll(Arrays.asList(skus));
    }

    public void purchase(Activity activity, String sku, PurchaseListener listener) {
        listener.onPurchaseFinished(sku, paid.contains(sku));
    }

    /** The skus owned, for restoring purchases. */
    public List<String> getOwnedSkus() {
        return new ArrayList<String>(owned);
    }
}
