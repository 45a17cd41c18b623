/*
 * Stand-in for Play Billing: the client library is served, but the Play store it talks to is not
 * here. These are the classes and members the app calls, over StandInStore: every product is
 * unpaid, a purchase flow ends cancelled, and only a test's own StandInStore.completePurchase
 * makes a purchase succeed.
 */
package com.android.billingclient.api;

public final class ConsumeParams {
    private String purchaseToken;

    public String getPurchaseToken() { return purchaseToken; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String token) { params.purchaseToken = token; return this; }
        public ConsumeParams build() { return params; }
    }
}
