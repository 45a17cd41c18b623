/*
 * Stand-in for Play Billing: the client library is served, but the Play store it talks to is not
 * here. These are the classes and members the app calls, over StandInStore: every product is
 * unpaid, a purchase flow ends cancelled, and only a test's own StandInStore.completePurchase
 * makes a purchase succeed.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The store behind every BillingClient: its products and what has been bought. */
public final class StandInStore {
    /** Product id to { type, price in micros, free trial period }, as the app's products are set up. */
    private static final Map<String, Object[]> PRODUCTS = new LinkedHashMap<>();
    static final List<Purchase> purchases = new ArrayList<>();
    static final List<BillingClient> clients = new ArrayList<>();
    static final Set<String> acknowledged = new HashSet<>();

    static {
        for (String id : new String[]{"weekly_id", "weekly_id_new", "weekly_ai_art"}) product(id, "subs", 1990000L, "P3D");
        for (String id : new String[]{"monthly_id", "monthly_id_new", "monthly_ai_art"}) product(id, "subs", 4990000L, "");
        for (String id : new String[]{"yearly_id", "yearly_id_new"}) product(id, "subs", 29990000L, "P1W");
        for (String id : new String[]{"life_time", "thumbnail_maker_inapp", "life_time_id_new", "inapp_ai_art"}) product(id, "inapp", 59990000L, "");
    }

    private StandInStore() {}

    private static void product(String id, String type, long micros, String trial) {
        PRODUCTS.put(id, new Object[]{type, micros, trial});
    }

    static SkuDetails details(String id, String type) {
        Object[] p = PRODUCTS.get(id);
        if (p == null || !p[0].equals(type)) return null;
        long micros = (Long) p[1];
        return new SkuDetails(id, micros, "USD", String.format(java.util.Locale.US, "$%.2f", micros / 1e6), (String) p[2]);
    }

    /**
     * For tests only: the user completes the purchase of productId; the app's client (the last
     * connected: each start of the app connects a new one) is told.
     */
    public static synchronized Purchase completePurchase(String productId) {
        Purchase purchase = new Purchase(productId, "token-" + productId + "-" + purchases.size(), false);
        purchases.add(purchase);
        List<Purchase> bought = new ArrayList<>();
        bought.add(purchase);
        if (!clients.isEmpty()) clients.get(clients.size() - 1).deliver(new BillingResult(BillingClient.BillingResponseCode.OK), bought);
        return purchase;
    }

    /** For tests only: forgets every purchase. */
    public static synchronized void reset() {
        purchases.clear();
        acknowledged.clear();
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : purchases) {
            Object[] product = PRODUCTS.get(p.getSkus().get(0));
            if (product != null && product[0].equals(type)) {
                list.add(new Purchase(p.getSkus().get(0), p.getPurchaseToken(), acknowledged.contains(p.getPurchaseToken())));
            }
        }
        return list;
    }
}
