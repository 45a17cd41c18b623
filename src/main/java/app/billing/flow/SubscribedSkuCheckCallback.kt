package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG
import app.billing.flow.BillingUtils.acknowledgeSkuEnabled
import app.billing.flow.BillingUtils.acknowledgedSkuDetails
import app.billing.flow.BillingUtils.skuDetails
import app.billing.flow.BillingUtils.skuDetailsLoaded
import f.b.a.a.k_2
import kotlin.jvm.internal.Ref

/**
 * Rebuilds skuDetails from every purchase and reports whether any contains sku.
 */
class SubscribedSkuCheckCallback(
    private val callback: (Boolean) -> Unit,
    private val found: Ref.BooleanRef,
    private val sku: String
) : (List<k_2>?) -> Unit {
    override fun invoke(purchases: List<k_2>?) {
        // Expects a non-null list; !! throws here, before any shared state is cleared.
        Log.e(TAG, "SubscribedList Size" + purchases!!.size)
        skuDetails.clear()
        acknowledgedSkuDetails.clear()
        skuDetailsLoaded = true
        for (purchase in purchases) {
            if (!found.element) {
                // Unlike the subscription callbacks, a match does not require a() == 1.
                found.element = purchase.c().contains(sku)
            }
            // Every purchase's entries are added regardless of a().
            skuDetails.addAll(purchase.c())
            // Acknowledgement requires d() false, acknowledgeSkuEnabled set and a() 1.
            if (!purchase.d() && acknowledgeSkuEnabled && purchase.a() == 1) {
                Log.e(TAG, "acknowledge Called3")
                BillingUtils.acknowledge(purchase, "NO_CALL_BACK")
            }
            // Uses d() at call time; purchases acknowledged above only join on a later load.
            if (purchase.a() == 1 && purchase.d()) {
                acknowledgedSkuDetails.addAll(purchase.c())
            }
            Log.e(
                TAG,
                "$sku==${purchase.c()} && ${purchase.a()}==1 && ${purchase.d()}" +
                        "skuSize${skuDetails.size}"
            )
        }
        Log.e(TAG, "skuDetails $skuDetails")
        callback(found.element)
    }
}
