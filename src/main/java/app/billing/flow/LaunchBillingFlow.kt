/*
 * Handles the result of a SKU query. A non-null response code goes straight to ProductLoader as a
 * billing error. Otherwise the matching SkuDetails is stored in the shared holder and a purchase
 * flow is launched for it on the given activity. If the launch does not return OK, the
 * purchase-in-progress flag for the SKU type is cleared before the error is reported.
 */
package app.billing.flow

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import kotlin.jvm.internal.Ref

/**
 * Callback for a SKU query: picks the requested SKU from the result and starts
 * the purchase flow for it, reporting any failure back to the loader.
 */
class LaunchBillingFlow(
    private val purchaseHolder: Ref.ObjectRef<SkuDetails?>,
    private val sku: String,
    private val sendCustomParams: Boolean,
    private val profileId: String,
    private val accountId: String,
    private val activity: Activity,
    private val skuType: String
) : Function2<Int?, List<SkuDetails>?, Unit> {
    override operator fun invoke(responseId: Int?, subs: List<SkuDetails>?) {
        // Any non-null code counts as a failure, and the SKU list is then ignored.
        if (responseId != null) {
            Log.e(ProductLoader.TAG, "ErrorPoint23")
            ProductLoader.instance.onBillingError(responseId)
        } else {
            if (subs != null) {
                // There is no break, so if several entries share the SKU, the last one is kept.
                for (skuItem in subs) {
                    if (skuItem.sku == sku) {
                        purchaseHolder.element = skuItem
                    }
                }
            }
            // The SKU is read back from the holder rather than from the loop, so a value set
            // earlier by the caller is used when the list holds no match.
            val skuItem = purchaseHolder.element
            if (skuItem != null) {
                // Profile and account ids are attached only when sendCustomParams is set.
                val purchase = if (sendCustomParams) {
                    BillingFlowParams.newBuilder()
                        .setSkuDetails(skuItem)
                        .setObfuscatedProfileId(profileId)
                        .setObfuscatedAccountId(accountId)
                        .build()
                } else {
                    BillingFlowParams.newBuilder()
                        .setSkuDetails(skuItem)
                        .build()
                }

                // Null when there is no billing client to launch the flow with
                val response = ProductLoader.billingClient?.launchBillingFlow(activity, purchase)?.responseCode

                if (response != BillingClient.BillingResponseCode.OK) {
                    // Types other than "subs" and "inapp" leave both flags unchanged.
                    if (skuType == "subs") {
                        ProductLoader.CurrentlyPurchaingSub = false
                    }
                    if (skuType == "inapp") {
                        ProductLoader.CurrentlyPurchaingNonSub = false
                    }
                    Log.e(ProductLoader.TAG, "ErrorPoint22")
                    ProductLoader.instance.onBillingError(response!!)
                }
            }
        }
    }
}
