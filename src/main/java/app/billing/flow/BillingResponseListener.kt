package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG
import f.b.a.a.g_2
import f.b.a.a.k_2
import f.b.a.a.l

/**
 * Bridges the billing response to the callback only when the code is 0.
 */
class BillingResponseListener(
    private val callback: (List<k_2>) -> Unit
) : l {
    override fun a(
        result: g_2,
        purchases: List<k_2>
    ) {
        Log.e(TAG, result.a_4.toString())
        if (result.a_4 == 0) {
            callback(purchases)
        } else {
            Log.e(TAG, "ErrorPoint27")
            // On any nonzero code the callback is never called; the code is shown instead.
            BillingUtils.showBillingError(result.a_4)
        }
    }
}
