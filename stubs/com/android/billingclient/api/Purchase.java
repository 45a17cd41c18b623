/*
 * Stand-in for Play Billing: the client library is served, but the Play store it talks to is not
 * here. These are the classes and members the app calls, over StandInStore: every product is
 * unpaid, a purchase flow ends cancelled, and only a test's own StandInStore.completePurchase
 * makes a purchase succeed.
 */
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String sku;
    private final String purchaseToken;
    private final boolean acknowledged;

    /** A snapshot, as the store answers it: acknowledging does not change a Purchase already had. */
    Purchase(String sku, String purchaseToken, boolean acknowledged) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        return skus;
    }

    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public boolean isAcknowledged() { return acknowledged; }
    public String getPurchaseToken() { return purchaseToken; }
}
