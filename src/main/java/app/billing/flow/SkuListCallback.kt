/*
 * Passes the purchase list on unchanged to the wrapped callback.
 */
package app.billing.flow

import com.android.billingclient.api.Purchase

class SkuListCallback(
    private val callback: (List<Purchase>) -> Unit
) : (List<Purchase>) -> Unit {
    override fun invoke(purchases: List<Purchase>) {
        callback(purchases)
    }
}
