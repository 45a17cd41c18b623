/*
 * Checks whether one sku belongs to a purchase in state 1 while rebuilding the shared
 * subscribedSkus and acknowledgedSubscribedSkus collections and acknowledging eligible purchases.
 * The caller supplies the Ref.BooleanRef, so its starting value matters: if it is already true,
 * the scan keeps it true and the callback reports true whatever the list holds. The collections
 * are cleared and subscribedListLoaded is set before the scan. The callback runs last, once the
 * shared state is complete.
 */
package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG
import app.billing.flow.BillingUtils.acknowledgeEnabled
import app.billing.flow.BillingUtils.acknowledgedSubscribedSkus
import app.billing.flow.BillingUtils.subscribedListLoaded
import app.billing.flow.BillingUtils.subscribedSkus
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref

class SubscribedSkuCallback(
    private val callback: (Boolean) -> Unit,
    private val found: Ref.BooleanRef,
    private val sku: String
) : (List<Purchase>?) -> Unit {
    override fun invoke(purchases: List<Purchase>?) {
        Log.e(TAG, "SubscribedList Size" + purchases?.size)
        subscribedSkus.clear()
        acknowledgedSubscribedSkus.clear()
        subscribedListLoaded = true
        if (purchases != null) {
            for (purchase in purchases) {
                // Sticky: once true, later purchases cannot reset it. Example: sku "x", skus ["x"],
                // purchaseState 1 gives true.
                if (!found.element) {
                    found.element = purchase.skus.contains(sku) && purchase.purchaseState == 1
                }
                if (purchase.purchaseState == 1) {
                    subscribedSkus.addAll(purchase.skus)
                    // Requires purchaseState 1, isAcknowledged false and acknowledgeEnabled.
                    if (!purchase.isAcknowledged && acknowledgeEnabled) {
                        Log.e(TAG, "acknowledge Called5")
                        BillingUtils.acknowledge(purchase, "NO_CALL_BACK")
                    }
                }
                // Uses isAcknowledged at call time; purchases acknowledged above only join on a later load.
                if (purchase.purchaseState == 1 && purchase.isAcknowledged) {
                    acknowledgedSubscribedSkus.addAll(purchase.skus)
                }
                Log.e(
                    TAG,
                    "$sku==${purchase.skus} && ${purchase.purchaseState}==1 && ${purchase.isAcknowledged}"
                )
            }
        }
        // Also runs when purchases is null, and then reports the incoming value of found
        // unchanged.
        callback(found.element)
    }
}
