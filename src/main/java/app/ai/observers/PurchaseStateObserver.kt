/*
 * Reacts to each non-null purchase update on AiProScreen by attaching the observer that grants
 * credits in the current mode. Premium mode watches the weekly and monthly subscriptions, and
 * otherwise the in-app product is watched.
 */
package app.ai.observers

import android.util.Log
import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.AiProScreen
import com.android.billingclient.api.Purchase
import app.billing.flow.BillingHelper
import app.common.AppConstants

class PurchaseStateObserver(private val screen: AiProScreen) : Observer<Purchase?> {
    override fun onChanged(state: Purchase?) {
        state?.let {
            Log.d("myPurchaseA", "onChanged $state")
            if (AppConstants.premium) {
                BillingHelper.observeSubscriptionPurchase("weekly_ai_art", screen, AiProWeeklyPurchaseObserver(screen))
                // Both subscriptions are watched no matter which one this purchase is for.
                BillingHelper.observeSubscriptionPurchase("monthly_ai_art", screen, AiProMonthlyPurchaseObserver(screen))

            } else {
                BillingHelper.observeInAppPurchase("inapp_ai_art", screen, AiProInAppPurchaseObserver(screen))
                // Its credits added, the credits purchase is consumed, so that it can be bought again.
                if ("inapp_ai_art" in it.skus) BillingHelper.consume(it)
            }
        }
    }
}
