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
 * Same as SubscribedListCallback, but matches a single sku instead of a list.
 */
class SubscribedSkuCallback(
    private val callback: (Boolean) -> Unit,
    private val found: Ref.BooleanRef,
    private val sku: String
) : (List<k_2>?) -> Unit {
    override fun invoke(purchases: List<k_2>?) {
        Log.e(TAG, "SubscribedList Size" + purchases?.size)
        // Cleared before the loop, so the sets reflect only this call's purchases.
        subscribedSkus.clear()
        acknowledgedSubscribedSkus.clear()
        subscribedListLoaded = true
        if (purchases != null) {
            for (purchase in purchases) {
                // Sticky: once true, later purchases cannot reset it. Example: sku "x", c() ["x"],
                // a() 1 gives true.
                if (!found.element) {
                    found.element = purchase.c().contains(sku) && purchase.a() == 1
                }
                if (purchase.a() == 1) {
                    subscribedSkus.addAll(purchase.c())
                    // Requires a() 1, d() false and acknowledgeEnabled.
                    if (!purchase.d() && acknowledgeEnabled) {
                        Log.e(TAG, "acknowledge Called5")
                        BillingUtils.acknowledge(purchase, "NO_CALL_BACK")
                    }
                }
                // Uses d() at call time; purchases acknowledged above only join on a later load.
                if (purchase.a() == 1 && purchase.d()) {
                    acknowledgedSubscribedSkus.addAll(purchase.c())
                }
                Log.e(
                    TAG,
                    "$sku==${purchase.c()} && ${purchase.a()}==1 && ${purchase.d()}"
                )
            }
        }
        // A null list still calls back with found's current value.
        callback(found.element)
    }
}
