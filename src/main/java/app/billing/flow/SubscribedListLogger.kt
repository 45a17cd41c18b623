package app.billing.flow

import android.util.Log
import app.billing.flow.BillingUtils.TAG
import app.billing.flow.BillingUtils.acknowledgeSkuEnabled
import app.billing.flow.BillingUtils.acknowledgedSkuDetails
import app.billing.flow.BillingUtils.skuDetails
import app.billing.flow.BillingUtils.skuDetailsLoaded
import f.b.a.a.k_2

/**
 * Beyond logging, it rebuilds skuDetails and acknowledgedSkuDetails and may acknowledge purchases.
 */
object SubscribedListLogger : (List<k_2>?) -> Unit {
    override fun invoke(purchases: List<k_2>?) {
        Log.e(TAG, "SubscribedList Size" + purchases?.size)
        // Clearing first means a null list leaves both sets empty yet marked loaded.
        skuDetails.clear()
        acknowledgedSkuDetails.clear()
        skuDetailsLoaded = true
        if (purchases != null) {
            for (purchase in purchases) {
                Log.e(
                    TAG,
                    "${purchase.c()}==${purchase.c()} && ${purchase.a()}==1 && ${purchase.d()}"
                )
                // Every purchase's entries are added regardless of a().
                for (str in purchase.c()) {
                    skuDetails.add(str)
                }
                // Acknowledgement requires d() false, acknowledgeSkuEnabled set and a() 1.
                if (!purchase.d() && acknowledgeSkuEnabled && purchase.a() == 1) {
                    Log.e(TAG, "acknowledge Called12")
                    BillingUtils.acknowledge(purchase, "NO_CALL_BACK")
                }
                // Uses d() at call time; purchases acknowledged above only join on a later load.
                if (purchase.a() == 1 && purchase.d()) {
                    for (str2 in purchase.c()) {
                        acknowledgedSkuDetails.add(str2)
                    }
                }
                Log.e(TAG, "SkuSize ${skuDetails.size}")
            }
        }
    }
}
