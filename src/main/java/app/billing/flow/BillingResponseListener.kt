package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG
import com.android.billingclient.api.BillingResult as g_2
import com.android.billingclient.api.Purchase as k_2
import com.android.billingclient.api.PurchasesResponseListener as l

/**
 * Bridges the billing response to the callback only when the code is 0.
 */
class BillingResponseListener(
    private val callback: (List<k_2>) -> Unit
) : l {
    override fun onQueryPurchasesResponse(
        result: g_2,
        purchases: List<k_2>
    ) {
        Log.e(TAG, result.responseCode.toString())
        if (result.responseCode == 0) {
            callback(purchases)
        } else {
            Log.e(TAG, "ErrorPoint27")
            // On any nonzero code the callback is never called; the code is shown instead.
            BillingUtils.showBillingError(result.responseCode)
        }
    }
}
