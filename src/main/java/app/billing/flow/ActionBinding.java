package app.billing.flow;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

public final class ActionBinding implements AcknowledgePurchaseResponseListener {

    public final String __key;
    public final Purchase __payload;

    public ActionBinding(String key, Purchase payload) {
        this.__key = key;
        this.__payload = payload;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult data) {
        BillingHelper.handleResult(this.__key, this.__payload, data);
    }
}
