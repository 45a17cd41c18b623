package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG
import app.billing.flow.BillingUtils.acknowledgeEnabled
import app.billing.flow.BillingUtils.acknowledgedSubscribedSkus
import app.billing.flow.BillingUtils.subscribedListLoaded
import app.billing.flow.BillingUtils.subscribedSkus
import f.b.a.a.k_2

/**
 * Refreshes the shared subscription sets without calling anyone back.
 */
object PurchasedListCallback : (List<k_2>?) -> Unit {
    override fun invoke(purchases: List<k_2>?) {
        Log.e(TAG, "PurchasedList Size" + purchases?.size)
        // Clearing first means a null list leaves both sets empty yet marked loaded.
        subscribedSkus.clear()
        acknowledgedSubscribedSkus.clear()
        subscribedListLoaded = true
        if (purchases != null) {
            for (purchase in purchases) {
                Log.e(
                    TAG,
                    "${purchase.c()}==${purchase.c()} && ${purchase.a()}==1 && ${purchase.d()}"
                )
                // Only purchases with a() == 1 enter subscribedSkus or get acknowledged.
                if (purchase.a() == 1) {
                    for (str in purchase.c()) {
                        subscribedSkus.add(str)
                    }
                    // Acknowledgement also needs d() false and acknowledgeEnabled.
                    if (!purchase.d() && acknowledgeEnabled) {
                        Log.e(TAG, "acknowledge Called13")
                        BillingUtils.acknowledge(purchase, "NO_CALL_BACK")
                    }
                }

                // Uses d() at call time; purchases acknowledged above only join on a later load.
                if (purchase.a() == 1 && purchase.d()) {
                    for (str2 in purchase.c()) {
                        acknowledgedSubscribedSkus.add(str2)
                    }
                }
            }
        }
    }
}
