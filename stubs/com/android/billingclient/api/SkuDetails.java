/*
 * Stand-in for Play Billing: the client library is served, but the Play store it talks to is not
 * here. These are the classes and members the app calls, over StandInStore: every product is
 * unpaid, a purchase flow ends cancelled, and only a test's own StandInStore.completePurchase
 * makes a purchase succeed.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, currency, price, freeTrialPeriod;
    private final long priceAmountMicros;

    SkuDetails(String sku, long priceAmountMicros, String currency, String price, String freeTrialPeriod) {
        this.sku = sku;
        this.priceAmountMicros = priceAmountMicros;
        this.currency = currency;
        this.price = price;
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public String getSku() { return sku; }
    public String getPrice() { return price; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public String getPriceCurrencyCode() { return currency; }
    public String getFreeTrialPeriod() { return freeTrialPeriod; }
}
