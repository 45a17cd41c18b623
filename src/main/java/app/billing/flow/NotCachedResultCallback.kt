/*
 * Stores the flag in BillingUtils and recomputes purchase availability before forwarding the same
 * flag to the wrapped callback.
 */
package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG

class NotCachedResultCallback(
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isNotCached: Boolean) {
        BillingUtils.setNotCached(isNotCached)
        BillingUtils.setPurchaseAvailable(
            BillingUtils.hasSubscriptions() || BillingUtils.hasPurchases()
        )
        callback(isNotCached)
        Log.e(TAG, "Not Cached Any Result $isNotCached")
    }
}
