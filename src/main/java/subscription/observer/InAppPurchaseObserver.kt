/*
 * Binds one Purchase, possibly null, to the subscription screen's view, so that an observed
 * Boolean can report it; the observer holds no state beyond these two values.
 */
package subscription.observer

import android.util.Log
import androidx.lifecycle.Observer
import app.util.AppUtils
import com.renlaria.thumbnail.subscriptionModule.view.SubscriptionActivityView
import com.android.billingclient.api.Purchase

class InAppPurchaseObserver(val purchase: Purchase?, val view: SubscriptionActivityView) :
    Observer<Boolean?> {
    /**
     * Same rule as SubscriptionPurchaseObserver: false reports the purchase, true only logs, and null is
     * ignored.
     */
    override fun onChanged(t: Boolean?) {
        val localpurchase = purchase

        if (t != null) {
            if (t) {

                AppUtils.logDebugWithBoolean("\n else ",t,"myPurchaseA")
            } else {
                Log.d("myPurchaseA","B check is ai Art InApp")
                // A null purchase makes even a false value do nothing.
                localpurchase?.let { it1 -> view.subscriptionViewModel.onPurchaseSuccess(it1) }
            }
        }

    }
}
