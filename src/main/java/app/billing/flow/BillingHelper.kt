package app.billing.flow

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.renlaria.thumbnail.maker.Activities.App

/**
 * The app's billing facade over one BillingClient, started by App. Screens observe LiveData: the
 * connection, each purchase update, and per product id whether it is owned. Owning any product
 * makes the user a subscribed user, which turns the ads off.
 */
object BillingHelper : PurchasesUpdatedListener, BillingClientStateListener {

    private const val TAG = "BillingHelper"

    private var billingClient: BillingClient? = null
    private val ready = MutableLiveData<Boolean>()
    private val purchaseUpdates = ArrayList<MutableLiveData<Purchase?>>()
    private val owned = HashMap<String, MutableLiveData<Boolean>>()

    @JvmStatic
    fun init(app: Application) {
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build()
        billingClient!!.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val isOk = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        ready.value = isOk
        if (isOk) restorePurchases()
    }

    override fun onBillingServiceDisconnected() {
        ready.value = false
    }

    /**
     * Reads what the user owns of both kinds; the subscribed state follows it once both answered.
     */
    private fun restorePurchases() {
        val client = billingClient ?: return
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, subs ->
            client.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, inApp ->
                val bought = (subs + inApp).filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                val ownedIds = bought.flatMap { it.skus }.toSet()
                owned.forEach { (id, status) -> status.value = id in ownedIds }
                bought.forEach { handlePurchase(it) }
                App.appSettings.setSubscribedUser(bought.isNotEmpty())
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Log.d(TAG, "purchases updated: ${billingResult.responseCode}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.forEach {
                handlePurchase(it)
                if (it.purchaseState == Purchase.PurchaseState.PURCHASED) App.appSettings.setSubscribedUser(true)
                purchaseUpdates.removeAll { updates -> !updates.hasObservers() }
                purchaseUpdates.forEach { updates -> updates.value = it }
            }
        }
    }

    /**
     * Marks the purchase's products owned and acknowledges it once; a pending one only waits.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        purchase.skus.forEach { status(it).value = true }
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient?.acknowledgePurchase(params) { Log.d(TAG, "acknowledged: ${it.responseCode}") }
        }
    }

    private fun status(productId: String) = owned.getOrPut(productId) { MutableLiveData(false) }

    fun isReady() = ready.value == true

    fun isSubscribed() = owned.values.any { it.value == true }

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

    fun launchPurchase(productId: String, owner: LifecycleOwner, observer: Observer<in Boolean>) =
        observePurchase(productId, owner, observer)

    fun launchSubscription(productId: String, owner: LifecycleOwner, observer: Observer<in Boolean>) =
        observePurchase(productId, owner, observer)

    fun launchInAppPurchase(productId: String, owner: LifecycleOwner, observer: Observer<in Boolean>) =
        observePurchase(productId, owner, observer)

    /**
     * Starts the store's purchase screen for a one-time product; the result arrives as a purchase
     * update.
     */
    fun launchPurchase(activity: Activity, productId: String) = launchFlow(activity, productId, BillingClient.SkuType.INAPP)

    fun launchSubscription(activity: Activity, productId: String) = launchFlow(activity, productId, BillingClient.SkuType.SUBS)

    private fun launchFlow(activity: Activity, productId: String, type: String) {
        val client = billingClient ?: return
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(productId)).setType(type).build()
        client.querySkuDetailsAsync(params) { _, details ->
            details?.firstOrNull { it.sku == productId }?.let {
                client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(it).build())
            }
        }
    }

    fun querySkuDetails(ids: ArrayList<String>, refresh: Boolean, owner: LifecycleOwner, observer: Observer<List<SkuDetails>?>) =
        queryDetails(ids, BillingClient.SkuType.SUBS, owner, observer)

    fun queryInAppDetails(ids: ArrayList<String>, refresh: Boolean, owner: LifecycleOwner, observer: Observer<List<SkuDetails>?>) =
        queryDetails(ids, BillingClient.SkuType.INAPP, owner, observer)

    /**
     * The details come back in the order of ids; ids the store does not know are left out.
     */
    private fun queryDetails(ids: List<String>, type: String, owner: LifecycleOwner, observer: Observer<List<SkuDetails>?>) {
        val result = MutableLiveData<List<SkuDetails>?>()
        result.observe(owner, observer)
        val params = SkuDetailsParams.newBuilder().setSkusList(ids).setType(type).build()
        billingClient?.querySkuDetailsAsync(params) { _, details ->
            result.value = ids.mapNotNull { id -> details?.firstOrNull { it.sku == id } }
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
