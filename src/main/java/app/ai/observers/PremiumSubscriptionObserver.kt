/*
 * Observes a value cast to a nullable Boolean. When it is false, the stored purchase, if present,
 * is passed to the premium screen's handleBillingItem; true is only logged, and null does nothing.
 */
package app.ai.observers

import android.util.Log
import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.NewPremium
import com.android.billingclient.api.Purchase

class PremiumSubscriptionObserver(private val purchase: Purchase?,private val premium: NewPremium) :
    Observer<Any?> {
    override fun onChanged(o: Any?) {
        val isSubscribed = o as Boolean?
        if (isSubscribed != null) {
            if (isSubscribed) {
                Log.d("myPurchaseA", "isSubscribed ifE $isSubscribed")
            } else {
                Log.d("myPurchaseA", "isSubscribed elseE $isSubscribed")
                purchase?.let { premium.handleBillingItem(it) }
            }
        }
    }
}
