/*
 * Forwards a consume-purchase response, its result and purchase token, to
 * BillingHelper.StringBindingHelper.handleStringResult along with the MutableLiveData given at
 * construction as owner.
 */
package app.billing.flow;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

public final class StringBinding implements ConsumeResponseListener {

    public final MutableLiveData owner;

    public StringBinding(MutableLiveData owner) {
        this.owner = owner;
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        BillingHelper.StringBindingHelper.handleStringResult(
                this.owner, billingResult, purchaseToken);
    }
}
