package com.renlaria.thumbnail.maker.Activities

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import app.ai.observers.PremiumSubscriptionObserver
import app.ai.observers.PurchaseStateObserver2
import app.billing.flow.BillingHelper
import app.common.AppConstants
import app.common.showSubscriptionDialog
import com.android.billingclient.api.Purchase

/**
 * The premium plans screen for subscribed lifetime users (AppUtils.getPremiumActivityIntent). It
 * shows the subscription popup, whose purchase button buys the selected plan (PremiumPlanAction);
 * a purchase sets RESULT_OK and closes the screen; closing the popup, or a flow that ends without
 * a purchase, closes it too.
 */
class NewPremium : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showSubscriptionDialog(this, this)

        // As on the paywall: a purchase update goes to the observers with the AI art product's
        // status, and any purchase but that product is this screen's.
        BillingHelper.observePurchases(this) {
            if (it == null) finish()
            else if (AppConstants.featureEnabled)
                BillingHelper.launchSubscription("weekly_ai_art", this, PurchaseStateObserver2(it, this))
            else
                BillingHelper.launchInAppPurchase("inapp_ai_art", this, PremiumSubscriptionObserver(it, this))
        }
    }

    fun handleBillingItem(purchase: Purchase) {
        Log.d("NewPremium", "purchased ${purchase.skus}")
        setResult(RESULT_OK)
        finish()
    }
}
