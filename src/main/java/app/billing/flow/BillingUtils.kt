package app.billing.flow

import android.util.Log
import android.widget.Toast
import app.common.AppUtils
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.R

/**
 * The billing state that the list callbacks rebuild: the owned subscription SKUs and the owned
 * in-app SKUs, each with the acknowledged ones apart. Owning a subscription or a lifetime product
 * is the purchase that turns the ads and the watermark off; AI credits are not.
 */
object BillingUtils {

    const val TAG = "BillingUtils"

    var acknowledgeEnabled = true
    var acknowledgeSkuEnabled = true
    var subscribedListLoaded = false
    var skuDetailsLoaded = false
    var subscribedResult = false
    var notCachedResult = false

    val subscribedSkus = HashSet<String>()
    val acknowledgedSubscribedSkus = HashSet<String>()
    val skuDetails = HashSet<String>()
    val acknowledgedSkuDetails = HashSet<String>()

    /**
     * Acknowledges the purchase with the store; key names the caller in the result's log.
     */
    fun acknowledge(purchase: Purchase, key: String) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        ProductLoader.billingClient?.acknowledgePurchase(params, ActionBinding(key, purchase))
    }

    fun showBillingError(responseCode: Int) {
        Log.e(TAG, "billing error $responseCode")
        Toast.makeText(App.appContext, App.appContext.getString(R.string.str_billing_error, responseCode), Toast.LENGTH_SHORT).show()
    }

    fun setNotCached(isNotCached: Boolean) {
        notCachedResult = isNotCached
    }

    fun onSubscribedResult(isSubscribed: Boolean) {
        subscribedResult = isSubscribed
    }

    fun hasSubscriptions() = subscribedSkus.isNotEmpty()

    fun hasPurchases() = skuDetails.any { it in AppUtils.lifetimeProductIds }

    /**
     * Whether the user owns a premium product: saved app-wide, where the ads, the watermark and the
     * premium screens read it.
     */
    fun setPurchaseAvailable(available: Boolean) {
        App.appSettings.setSubscribedUser(available)
        App.appSettings.setLifetimePurchased(hasPurchases())
        if (available) App.appSettings.setWatermarkRemoved(true)
    }
}
