/*
 * Starts the "life_time" purchase when a purchase click arrives as true. It uses the
 * LifecycleOwner held in the shared Ref box and a HomeProStatusObserver, so the home activity
 * refreshes its pro status on a true result.
 */
package app.ai.observers

import app.billing.flow.BillingHelper
import app.util.AppUtils
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

class PurchaseClickObserver(
    private val owner: Ref.ObjectRef<LifecycleOwner>,
    private val activity: HomeActivity
) : Observer<Boolean?> {
    override fun onChanged(aBoolean: Boolean?) {

        // Every value is logged here, null included, before the null check.
        AppUtils.logDebugWithBoolean("Purchase ", aBoolean, "PurchaseClicked")
        aBoolean?.let {
            if (it) {
                // owner.element is read when true arrives, not at construction, so later
                // reassignment is seen.
                BillingHelper.launchPurchase(
                    "life_time",
                    owner.element,
                    HomeProStatusObserver(activity),
                )
            }
        }
    }
}
