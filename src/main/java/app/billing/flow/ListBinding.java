/*
 * Bridges the SKU-details response to BillingHelper.handleListResult, passing along the premium
 * flag, the item list and the Kotlin two-argument callback stored at construction, plus the
 * billing result and returned details list.
 */
package app.billing.flow;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

public final class ListBinding implements SkuDetailsResponseListener {

    public final boolean premium;
    public final ArrayList items;
    public final Function2 callback;

    public ListBinding(boolean premium, ArrayList items, Function2 callback) {
        this.premium = premium;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult data, List list) {
        BillingHelper.handleListResult(this.premium, this.items, this.callback, data, list);
    }
}
