package app.ai.observers

import app.billing.flow.BillingHelper
import app.util.AppUtils
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import androidx.lifecycle.LifecycleOwner as n_2
import androidx.lifecycle.Observer as u
import kotlin.jvm.internal.Ref

class PurchaseClickObserver(
    private val purchaseState: Ref.ObjectRef<n_2>,
    private val activity: HomeActivity
) : u<Boolean?> {
    override fun onChanged(aBoolean: Boolean?) {

        // Logs every value, null included, before filtering.
        AppUtils.logDebugWithBoolean("Purchase ", aBoolean, "PurchaseClicked")
        aBoolean?.let {
            if (it) {
                // purchaseState.element is read when true arrives, not at construction, so later
                // reassignment is seen.
                BillingHelper.launchPurchase(
                    "life_time",
                    purchaseState.element,
                    HomeProStatusObserver(activity),
                )
            }
        }
    }
}
