package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG
import app.billing.flow.BillingUtils.acknowledgeEnabled
import app.billing.flow.BillingUtils.acknowledgedSubscribedSkus
import app.billing.flow.BillingUtils.subscribedListLoaded
import app.billing.flow.BillingUtils.subscribedSkus
import f.b.a.a.k_2
import kotlin.jvm.internal.Ref

/**
 * Rebuilds the shared subscription sets and reports whether any purchase matches skuList with a()
 * == 1.
 */
class SubscribedListCallback(
    private val callback: (Boolean) -> Unit,
    private val found: Ref.BooleanRef,
    private val skuList: ArrayList<String>
) : (List<k_2>?) -> Unit {
    override fun invoke(purchases: List<k_2>?) {
        // Both sets are cleared first, so they hold only this list's entries.
        subscribedSkus.clear()
        acknowledgedSubscribedSkus.clear()
        // Marked loaded even for a null list, which leaves both sets empty.
        subscribedListLoaded = true
        Log.e(TAG, "SubscribedList Size" + purchases?.size)
        if (purchases != null) {
            for (purchase in purchases) {
                for (sku in purchase.c()) {
                    // found only ever moves to true. Example: skuList ["x"], a purchase with c()
                    // ["x"] and a() 1 sets it, and later purchases cannot clear it.
                    if (!found.element) {
                        found.element = skuList.contains(sku) && purchase.a() == 1
                    }
                }
                if (purchase.a() == 1) {
                    for (str in purchase.c()) {
                        subscribedSkus.add(str)
                    }
                    // Acknowledgement runs only when a() is 1, d() is false and acknowledgeEnabled
                    // is set.
                    if (!purchase.d() && acknowledgeEnabled) {
                        Log.e(TAG, "acknowledge Called10")
                        BillingUtils.acknowledge(purchase, "NO_CALL_BACK")
                    }
                }
                // Uses d() as read now, so a purchase just acknowledged above is not added until a
                // later load.
                if (purchase.a() == 1 && purchase.d()) {
                    for (str2 in purchase.c()) {
                        acknowledgedSubscribedSkus.add(str2)
                    }
                }
                Log.e(
                    TAG,
                    "${purchase.c()}==${purchase.c()} && ${purchase.a()}==1 && ${purchase.d()}"
                )
            }
        }
        // On a null list this reports found's existing value.
        callback(found.element)
    }
}
