/*
 * Stand-in for Play Billing: the client library is served, but the Play store it talks to is not
 * here. These are the classes and members the app calls, over StandInStore: every product is
 * unpaid, a purchase flow ends cancelled, and only a test's own StandInStore.completePurchase
 * makes a purchase succeed.
 */
package com.android.billingclient.api;

public final class BillingFlowParams {
    private SkuDetails skuDetails;

    public SkuDetails getSkuDetails() { return skuDetails; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) { params.skuDetails = skuDetails; return this; }
        public Builder setObfuscatedProfileId(String id) { return this; }
        public Builder setObfuscatedAccountId(String id) { return this; }
        public BillingFlowParams build() { return params; }
    }
}
