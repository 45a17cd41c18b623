package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG
import app.billing.flow.BillingUtils.acknowledgeSkuEnabled
import app.billing.flow.BillingUtils.acknowledgedSkuDetails
import app.billing.flow.BillingUtils.skuDetails
import app.billing.flow.BillingUtils.skuDetailsLoaded
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref

/**
 * Rebuilds skuDetails from every purchase and reports whether any contains sku.
 */
class SubscribedSkuCheckCallback(
    private val callback: (Boolean) -> Unit,
    private val found: Ref.BooleanRef,
    private val sku: String
) : (List<Purchase>?) -> Unit {
    override fun invoke(purchases: List<Purchase>?) {
        // Expects a non-null list; !! throws here, before any shared state is cleared.
        Log.e(TAG, "SubscribedList Size" + purchases!!.size)
        skuDetails.clear()
        acknowledgedSkuDetails.clear()
        skuDetailsLoaded = true
        for (purchase in purchases) {
            if (!found.element) {
                // Unlike the subscription callbacks, a match does not require purchaseState == 1.
                found.element = purchase.skus.contains(sku)
            }
            // Every purchase's entries are added regardless of purchaseState.
            skuDetails.addAll(purchase.skus)
            // Acknowledgement requires isAcknowledged false, acknowledgeSkuEnabled set and purchaseState 1.
            if (!purchase.isAcknowledged && acknowledgeSkuEnabled && purchase.purchaseState == 1) {
                Log.e(TAG, "acknowledge Called3")
                BillingUtils.acknowledge(purchase, "NO_CALL_BACK")
            }
            // Uses isAcknowledged at call time; purchases acknowledged above only join on a later load.
            if (purchase.purchaseState == 1 && purchase.isAcknowledged) {
                acknowledgedSkuDetails.addAll(purchase.skus)
            }
            Log.e(
                TAG,
                "$sku==${purchase.skus} && ${purchase.purchaseState}==1 && ${purchase.isAcknowledged}" +
                        "skuSize${skuDetails.size}"
            )
        }
        Log.e(TAG, "skuDetails $skuDetails")
        callback(found.element)
    }
}
