/*
 * Rebuilds the shared subscribedSkus and acknowledgedSubscribedSkus collections in BillingUtils
 * from a purchase list, and acknowledges eligible purchases along the way. Both collections are
 * cleared and subscribedListLoaded is set before the loop, so a null list still ends up marked as
 * loaded with both collections empty. Nothing is returned, so callers read the result from
 * BillingUtils.
 */
package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG
import app.billing.flow.BillingUtils.acknowledgeEnabled
import app.billing.flow.BillingUtils.acknowledgedSubscribedSkus
import app.billing.flow.BillingUtils.subscribedListLoaded
import app.billing.flow.BillingUtils.subscribedSkus
import com.android.billingclient.api.Purchase

object PurchasedListCallback : (List<Purchase>?) -> Unit {
    override fun invoke(purchases: List<Purchase>?) {
        Log.e(TAG, "PurchasedList Size" + purchases?.size)
        // Clearing first means no entry from an earlier load survives; for example, a sku present
        // last time but missing from this list disappears.
        subscribedSkus.clear()
        acknowledgedSubscribedSkus.clear()
        // Set before iterating, so the flag is already true while the collections are being
        // refilled.
        subscribedListLoaded = true
        if (purchases != null) {
            for (purchase in purchases) {
                Log.e(
                    TAG,
                    "${purchase.skus}==${purchase.skus} && ${purchase.purchaseState}==1 && ${purchase.isAcknowledged}"
                )
                // Only purchases with purchaseState == 1 enter subscribedSkus or get acknowledged.
                if (purchase.purchaseState == 1) {
                    for (str in purchase.skus) {
                        subscribedSkus.add(str)
                    }
                    // Acknowledgement also needs isAcknowledged false and acknowledgeEnabled.
                    if (!purchase.isAcknowledged && acknowledgeEnabled) {
                        Log.e(TAG, "acknowledge Called13")
                        BillingUtils.acknowledge(purchase, "NO_CALL_BACK")
                    }
                }

                // Uses isAcknowledged at call time; purchases acknowledged above only join on a later load.
                if (purchase.purchaseState == 1 && purchase.isAcknowledged) {
                    for (str2 in purchase.skus) {
                        acknowledgedSubscribedSkus.add(str2)
                    }
                }
            }
        }
    }
}
