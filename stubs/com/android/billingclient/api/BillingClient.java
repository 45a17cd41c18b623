/*
 * Stand-in for Play Billing: the client library is served, but the Play store it talks to is not
 * here. These are the classes and members the app calls, over StandInStore: every product is
 * unpaid, a purchase flow ends cancelled, and only a test's own StandInStore.completePurchase
 * makes a purchase succeed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        synchronized (StandInStore.class) {
            // One connection per listener: the tests start the app, and so its billing, afresh.
            StandInStore.clients.removeIf(client -> client.listener == listener);
            StandInStore.clients.add(this);
        }
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> owned = StandInStore.owned(skuType);
        main.post(() -> responseListener.onQueryPurchasesResponse(ok(), owned));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String id : params.getSkusList()) {
            SkuDetails details = StandInStore.details(id, params.getSkuType());
            if (details != null) list.add(details);
        }
        main.post(() -> responseListener.onSkuDetailsResponse(ok(), list));
    }

    /** There is no store screen: the flow starts, and the user leaves it without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE);
        android.util.Log.i("BillingClient", "purchase flow of " + params.getSkuDetails().getSku() + ": left unpaid");
        main.post(() -> deliver(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (StandInStore.class) {
            StandInStore.acknowledged.add(params.getPurchaseToken());
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(ok()));
    }

    /** The purchase leaves what the user owns, so that the product can be bought again. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        synchronized (StandInStore.class) {
            StandInStore.purchases.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
        }
        main.post(() -> responseListener.onConsumeResponse(ok(), params.getPurchaseToken()));
    }

    void deliver(BillingResult result, List<Purchase> purchases) {
        if (listener != null) main.post(() -> listener.onPurchasesUpdated(result, purchases));
    }
}
