package app.billing.flow

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kotlin.jvm.internal.Ref

/**
 * The app's billing facade over one BillingClient (ProductLoader holds it), started by App. The
 * callbacks beside it do the work: the list callbacks rebuild BillingUtils' owned-SKU sets and
 * acknowledge, LaunchBillingFlow starts a purchase, and the bindings bridge the store's listeners.
 * Screens observe LiveData: the connection, each purchase update, and per product id whether it
 * is owned.
 */
object BillingHelper : PurchasesUpdatedListener, BillingClientStateListener {

    private const val TAG = "BillingHelper"

    private val ready = MutableLiveData<Boolean>()
    private val purchaseUpdates = ArrayList<MutableLiveData<Purchase?>>()
    private val owned = HashMap<String, MutableLiveData<Boolean>>()

    @JvmStatic
    fun init(app: Application) {
        ProductLoader.billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build()
        ProductLoader.billingClient!!.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val isOk = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        ready.value = isOk
        if (isOk) restorePurchases {}
    }

    override fun onBillingServiceDisconnected() {
        ready.value = false
    }

    /**
     * Reads what the user owns of both kinds into BillingUtils' sets; the subscribed state and
     * each product's status follow once both answered, then done runs.
     */
    private fun restorePurchases(done: () -> Unit) {
        val client = ProductLoader.billingClient ?: return
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS, BillingResponseListener { subs ->
            PurchasedListCallback(subs)
            client.queryPurchasesAsync(BillingClient.SkuType.INAPP, BillingResponseListener { inApp ->
                SubscribedListLogger(inApp)
                BillingUtils.setPurchaseAvailable(isSubscribed())
                owned.forEach { (id, status) -> status.value = id in BillingUtils.subscribedSkus || id in BillingUtils.skuDetails }
                done()
            })
        })
    }

    /**
     * A completed purchase reaches the observers once the owned sets know it; a flow that ends
     * without one reaches them as null, and any failure but a cancel is shown.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.d(TAG, "purchases updated: ${billingResult.responseCode}")
        ProductLoader.CurrentlyPurchaingSub = false
        ProductLoader.CurrentlyPurchaingNonSub = false
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            restorePurchases {
                purchases.forEach {
                    purchaseUpdates.removeAll { updates -> !updates.hasObservers() }
                    purchaseUpdates.forEach { updates -> updates.value = it }
                }
            }
        } else {
            purchaseUpdates.forEach { updates -> updates.value = null }
            if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED) BillingUtils.showBillingError(billingResult.responseCode)
        }
    }

    private fun status(productId: String) = owned.getOrPut(productId) { MutableLiveData(false) }

    fun isReady() = ready.value == true

    fun isSubscribed() = BillingUtils.hasSubscriptions() || BillingUtils.hasPurchases()

    fun observeReady(owner: LifecycleOwner, observer: Observer<Boolean?>) = ready.observe(owner, observer)

    /**
     * Each purchase made from now on.
     */
    fun observePurchases(owner: LifecycleOwner, observer: Observer<Purchase?>) =
        MutableLiveData<Purchase?>().also { purchaseUpdates.add(it) }.observe(owner, observer)

    /**
     * Whether productId is owned, now and on every change.
     */
    fun observePurchase(productId: String, owner: LifecycleOwner, observer: Observer<in Boolean>) =
        status(productId).observe(owner, observer)

    /**
     * Only watches productId; launchPurchase(activity, productId) starts its flow.
     */
    fun launchPurchase(productId: String, owner: LifecycleOwner, observer: Observer<in Boolean>) =
        observePurchase(productId, owner, observer)

    /**
     * Asks the store once whether the subscription productId is owned.
     */
    fun launchSubscription(productId: String, owner: LifecycleOwner, observer: Observer<in Boolean>) {
        val result = MutableLiveData<Boolean>().apply { observe(owner, observer) }
        ProductLoader.billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS, BillingResponseListener(
            SubscribedSkuCallback(SubscriptionResultCallback { result.value = it }, Ref.BooleanRef(), productId)))
    }

    /**
     * Asks the store once whether the one-time product productId is owned.
     */
    fun launchInAppPurchase(productId: String, owner: LifecycleOwner, observer: Observer<in Boolean>) {
        val result = MutableLiveData<Boolean>().apply { observe(owner, observer) }
        ProductLoader.billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP, BillingResponseListener(
            SubscribedSkuCheckCallback(NotCachedResultCallback { result.value = it }, Ref.BooleanRef(), productId)))
    }

    /**
     * Starts the store's purchase screen for a one-time product; the result arrives as a purchase
     * update.
     */
    fun launchPurchase(activity: Activity, productId: String) = launchFlow(activity, productId, BillingClient.SkuType.INAPP)

    fun launchInAppPurchase(activity: Activity, productId: String) = launchPurchase(activity, productId)

    fun launchSubscription(activity: Activity, productId: String) = launchFlow(activity, productId, BillingClient.SkuType.SUBS)

    private fun launchFlow(activity: Activity, productId: String, type: String) {
        val client = ProductLoader.billingClient ?: return
        if (type == BillingClient.SkuType.SUBS) ProductLoader.CurrentlyPurchaingSub = true else ProductLoader.CurrentlyPurchaingNonSub = true
        val ids = arrayListOf(productId)
        client.querySkuDetailsAsync(params(ids, type),
            ListBinding(type == BillingClient.SkuType.SUBS, ids, LaunchBillingFlow(Ref.ObjectRef(), productId, false, "", "", activity, type)))
    }

    fun querySkuDetails(ids: ArrayList<String>, refresh: Boolean, owner: LifecycleOwner, observer: Observer<List<SkuDetails>?>) =
        queryDetails(ids, BillingClient.SkuType.SUBS, owner, observer)

    fun queryInAppDetails(ids: ArrayList<String>, refresh: Boolean, owner: LifecycleOwner, observer: Observer<List<SkuDetails>?>) =
        queryDetails(ids, BillingClient.SkuType.INAPP, owner, observer)

    private fun queryDetails(ids: ArrayList<String>, type: String, owner: LifecycleOwner, observer: Observer<List<SkuDetails>?>) {
        val result = MutableLiveData<List<SkuDetails>?>()
        result.observe(owner, observer)
        val callback: (Int?, List<SkuDetails>?) -> Unit = { _, details -> result.value = details }
        ProductLoader.billingClient?.querySkuDetailsAsync(params(ids, type), ListBinding(type == BillingClient.SkuType.SUBS, ids, callback))
    }

    private fun params(ids: List<String>, type: String) = SkuDetailsParams.newBuilder().setSkusList(ids).setType(type).build()

    /**
     * Consumes a purchase of the credits product, so that it can be bought again; what the user
     * owns is read again once the store has consumed it.
     */
    fun consume(purchase: Purchase) {
        val consumed = MutableLiveData<String>().apply { observeForever { restorePurchases {} } }
        ProductLoader.billingClient?.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(), StringBinding(consumed))
    }

    /**
     * The acknowledgement of purchase, asked for by key.
     */
    @JvmStatic
    fun handleResult(key: String, purchase: Purchase, result: BillingResult) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) Log.d(TAG, "acknowledged ${purchase.skus} ($key)")
        else BillingUtils.showBillingError(result.responseCode)
    }

    /**
     * A details query's answer to callback: (null, the details in the order of items, leaving out
     * ids the store does not know) on success, else (the response code, null).
     */
    @JvmStatic
    fun handleListResult(premium: Boolean, items: ArrayList<*>, callback: Function2<Int?, List<SkuDetails>?, Unit>, result: BillingResult, list: List<SkuDetails>?) {
        Log.d(TAG, "details of ${if (premium) "subscriptions" else "products"} $items: ${result.responseCode}")
        if (result.responseCode == BillingClient.BillingResponseCode.OK) callback(null, items.mapNotNull { id -> list?.firstOrNull { it.sku == id } })
        else callback(result.responseCode, null)
    }

    object StringBindingHelper {
        /**
         * A consumed purchase's token to owner.
         */
        @JvmStatic
        fun handleStringResult(owner: MutableLiveData<String>, result: BillingResult, purchaseToken: String) {
            if (result.responseCode == BillingClient.BillingResponseCode.OK) owner.value = purchaseToken
            else BillingUtils.showBillingError(result.responseCode)
        }
    }

    /**
     * A price in micros as currency units: 4990000 gives 4.99.
     */
    fun parsePrice(micros: Long): Double = micros / 1_000_000.0

    fun observeProductStatus(productId: String, owner: LifecycleOwner, observer: Observer<in Boolean>) =
        observePurchase(productId, owner, observer)

    fun observeSubscriptionPurchase(productId: String, owner: LifecycleOwner, observer: Observer<in Boolean>) =
        observePurchase(productId, owner, observer)

    fun observeInAppPurchase(productId: String, owner: LifecycleOwner, observer: Observer<in Boolean>) =
        observePurchase(productId, owner, observer)

    /**
     * Whether any of the products is owned.
     */
    fun loadSubscriptionStatus(ids: List<String>, owner: LifecycleOwner, observer: Observer<in Boolean>) =
        MutableLiveData(ids.any { status(it).value == true }).observe(owner, observer)

    fun loadSubscriptions(ids: ArrayList<String>, refresh: Boolean, owner: LifecycleOwner, observer: Observer<List<SkuDetails>?>) =
        querySkuDetails(ids, refresh, owner, observer)

    fun loadInAppProducts(ids: ArrayList<String>, refresh: Boolean, owner: LifecycleOwner, observer: Observer<List<SkuDetails>?>) =
        queryInAppDetails(ids, refresh, owner, observer)
}
