/*
 * Reacts to a purchase-state value cast to Boolean?. False with a non-null purchase calls the
 * premium screen's handleBillingItem, true is only logged, and null is ignored.
 */
package app.ai.observers

import android.util.Log
import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.NewPremium
import com.android.billingclient.api.Purchase

class PurchaseStateObserver2(private val purchase: Purchase?,private val premium: NewPremium) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        val isPurchased = o as Boolean?
        if (isPurchased != null) {
            if (isPurchased) {
                Log.d("myPurchaseA", "isPurchased $isPurchased")
            } else {
                Log.d("myPurchaseA", "isPurchased else $isPurchased")
                purchase?.let { premium.handleBillingItem(it) }
            }
        }
    }
}
