/*
 * Rebuilds the shared skuDetails and acknowledgedSkuDetails collections in BillingUtils from a
 * purchase list, and acknowledges eligible purchases when acknowledgeSkuEnabled is set.
 * acknowledgedSkuDetails only takes purchases in state 1 that were already acknowledged when the
 * list arrived. Both collections are cleared and skuDetailsLoaded is set first, so a null list
 * leaves them empty but marked as loaded. Nothing is returned, so readers take the result from
 * BillingUtils.
 */
package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG
import app.billing.flow.BillingUtils.acknowledgeSkuEnabled
import app.billing.flow.BillingUtils.acknowledgedSkuDetails
import app.billing.flow.BillingUtils.skuDetails
import app.billing.flow.BillingUtils.skuDetailsLoaded
import com.android.billingclient.api.Purchase

object SubscribedListLogger : (List<Purchase>?) -> Unit {
    override fun invoke(purchases: List<Purchase>?) {
        Log.e(TAG, "SubscribedList Size" + purchases?.size)
        skuDetails.clear()
        acknowledgedSkuDetails.clear()
        skuDetailsLoaded = true
        if (purchases != null) {
            for (purchase in purchases) {
                Log.e(
                    TAG,
                    "${purchase.skus}==${purchase.skus} && ${purchase.purchaseState}==1 && ${purchase.isAcknowledged}"
                )
                // Every purchase's entries are added regardless of purchaseState.
                for (str in purchase.skus) {
                    skuDetails.add(str)
                }
                // Acknowledgement requires isAcknowledged false, acknowledgeSkuEnabled set and purchaseState 1.
                if (!purchase.isAcknowledged && acknowledgeSkuEnabled && purchase.purchaseState == 1) {
                    Log.e(TAG, "acknowledge Called12")
                    BillingUtils.acknowledge(purchase, "NO_CALL_BACK")
                }
                // Uses isAcknowledged at call time; purchases acknowledged above only join on a later load.
                if (purchase.purchaseState == 1 && purchase.isAcknowledged) {
                    for (str2 in purchase.skus) {
                        acknowledgedSkuDetails.add(str2)
                    }
                }
                // Logged after each purchase, so the last value printed is the final count for
                // this load.
                Log.e(TAG, "SkuSize ${skuDetails.size}")
            }
        }
    }
}
