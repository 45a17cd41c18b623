package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG
import app.billing.flow.BillingUtils.acknowledgeEnabled
import app.billing.flow.BillingUtils.acknowledgedSubscribedSkus
import app.billing.flow.BillingUtils.subscribedListLoaded
import app.billing.flow.BillingUtils.subscribedSkus
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref

/**
 * Rebuilds the shared subscription sets and reports whether any purchase matches skuList with purchaseState
 * == 1.
 */
class SubscribedListCallback(
    private val callback: (Boolean) -> Unit,
    private val found: Ref.BooleanRef,
    private val skuList: ArrayList<String>
) : (List<Purchase>?) -> Unit {
    override fun invoke(purchases: List<Purchase>?) {
        // Both sets are cleared first, so they hold only this list's entries.
        subscribedSkus.clear()
        acknowledgedSubscribedSkus.clear()
        // Marked loaded even for a null list, which leaves both sets empty.
        subscribedListLoaded = true
        Log.e(TAG, "SubscribedList Size" + purchases?.size)
        if (purchases != null) {
            for (purchase in purchases) {
                for (sku in purchase.skus) {
                    // found only ever moves to true. Example: skuList ["x"], a purchase with skus
                    // ["x"] and purchaseState 1 sets it, and later purchases cannot clear it.
                    if (!found.element) {
                        found.element = skuList.contains(sku) && purchase.purchaseState == 1
                    }
                }
                if (purchase.purchaseState == 1) {
                    for (str in purchase.skus) {
                        subscribedSkus.add(str)
                    }
                    // Acknowledgement runs only when purchaseState is 1, isAcknowledged is false and acknowledgeEnabled
                    // is set.
                    if (!purchase.isAcknowledged && acknowledgeEnabled) {
                        Log.e(TAG, "acknowledge Called10")
                        BillingUtils.acknowledge(purchase, "NO_CALL_BACK")
                    }
                }
                // Uses isAcknowledged as read now, so a purchase just acknowledged above is not added until a
                // later load.
                if (purchase.purchaseState == 1 && purchase.isAcknowledged) {
                    for (str2 in purchase.skus) {
                        acknowledgedSubscribedSkus.add(str2)
                    }
                }
                Log.e(
                    TAG,
                    "${purchase.skus}==${purchase.skus} && ${purchase.purchaseState}==1 && ${purchase.isAcknowledged}"
                )
            }
        }
        // On a null list this reports found's existing value.
        callback(found.element)
    }
}
