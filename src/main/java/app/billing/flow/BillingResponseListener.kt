/*
 * Handles a purchases query response: on response code 0 it passes the purchase list to the
 * wrapped callback, and on any other code it reports the code through
 * BillingUtils.showBillingError without calling the callback.
 */
package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

class BillingResponseListener(
    private val callback: (List<Purchase>) -> Unit
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(
        result: BillingResult,
        purchases: List<Purchase>
    ) {
        Log.e(TAG, result.responseCode.toString())
        if (result.responseCode == 0) {
            callback(purchases)
        } else {
            Log.e(TAG, "ErrorPoint27")
            BillingUtils.showBillingError(result.responseCode)
        }
    }
}
