/*
 * Adapts the Play Billing acknowledge-purchase callback to BillingHelper.handleResult, carrying
 * the key and purchase given at construction so the static handler gets them along with the
 * billing result.
 */
package app.billing.flow;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public final class ActionBinding implements AcknowledgePurchaseResponseListener {

    public final String key;
    public final Purchase purchase;

    public ActionBinding(String key, Purchase purchase) {
        this.key = key;
        this.purchase = purchase;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult data) {
        BillingHelper.handleResult(this.key, this.purchase, data);
    }
}
