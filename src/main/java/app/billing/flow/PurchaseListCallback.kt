package app.billing.flow

import com.android.billingclient.api.Purchase as k_2

/**
 * Pass-through wrapper that hands the list to the callback unchanged.
 */
class PurchaseListCallback(
    private val callback: (List<k_2>) -> Unit
) : (List<k_2>) -> Unit {
    override fun invoke(purchases: List<k_2>) {
        callback(purchases)
    }
}
