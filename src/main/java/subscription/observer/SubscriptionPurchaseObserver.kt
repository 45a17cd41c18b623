/*
 * Reacts to a Boolean LiveData value tied to one purchase: false forwards that purchase to the
 * view model's onPurchaseSuccess, true is only logged, and null is ignored.
 */
package subscription.observer

import android.util.Log
import androidx.lifecycle.Observer
import app.util.AppUtils
import com.renlaria.thumbnail.subscriptionModule.view.SubscriptionActivityView
import com.android.billingclient.api.Purchase

class SubscriptionPurchaseObserver(val purchase: Purchase?, val view: SubscriptionActivityView):
    Observer<Boolean?> {
    override fun onChanged(t: Boolean?) {
        if (t != null) {
            if (!t) {

                Log.d("myPurchaseA","A check is ai Art subscription")
                // Nothing happens when the observer was built without a purchase.
                purchase?.let { it1 -> view.subscriptionViewModel.onPurchaseSuccess(it1) }

            } else {
                AppUtils.logDebugWithBoolean("\n if ", t,"myPurchaseA")
            }
        }
    }
}
