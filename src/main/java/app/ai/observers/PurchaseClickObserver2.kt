/*
 * Reacts to a purchase-click flag. When the flag is true, it starts watching the lifetime
 * product's purchase state through BillingHelper, with a HomeBooleanObserver that tells the home
 * screen once the purchase completes.
 */
package app.ai.observers

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.billing.flow.BillingHelper
import app.common.AppConfig
import app.util.AppUtils
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import kotlin.jvm.internal.Ref

class PurchaseClickObserver2(
    private val owner: Ref.ObjectRef<LifecycleOwner>, private val activity: HomeActivity
) :
    Observer<Any?> {

    override fun onChanged(value: Any?) {

        (value as Boolean?).let {
            AppUtils.logDebugWithBoolean("Purchase ", it, "PurchaseClicked")
            // owner.element is read at this moment, so the Ref must already hold the lifecycle
            // owner when a true value arrives. Each true value passes a new HomeBooleanObserver.
            if (it == true) {
                BillingHelper.observePurchase(
                    AppConfig.lifetimeProductId,
                    owner.element,
                    HomeBooleanObserver(activity)
                )

            }
        }

    }
}
