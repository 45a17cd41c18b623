/*
 * Records a subscription result in BillingUtils and recomputes purchase availability from
 * subscriptions or purchases, then forwards the flag to the wrapped callback.
 */
package app.billing.flow

class SubscriptionResultCallback(
    private val callback: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isSubscribed: Boolean) {
        BillingUtils.onSubscribedResult(isSubscribed)
        BillingUtils.setPurchaseAvailable(
            BillingUtils.hasSubscriptions() || BillingUtils.hasPurchases()
        )
        callback(isSubscribed)
    }
}
