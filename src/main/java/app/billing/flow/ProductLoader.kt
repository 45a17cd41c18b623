package app.billing.flow

import com.android.billingclient.api.BillingClient

/**
 * Holds the one BillingClient (BillingHelper.init makes it) and whether a purchase flow of each
 * type is under way.
 */
class ProductLoader {

    fun onBillingError(responseCode: Int) = BillingUtils.showBillingError(responseCode)

    companion object {
        const val TAG = "ProductLoader"
        val instance = ProductLoader()
        var billingClient: BillingClient? = null
        var CurrentlyPurchaingSub = false
        var CurrentlyPurchaingNonSub = false
    }
}
