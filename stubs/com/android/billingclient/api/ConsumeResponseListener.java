/*
 * Stand-in for Play Billing: the client library is served, but the Play store it talks to is not
 * here. These are the classes and members the app calls, over StandInStore: every product is
 * unpaid, a purchase flow ends cancelled, and only a test's own StandInStore.completePurchase
 * makes a purchase succeed.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
