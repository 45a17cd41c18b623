/*
 * Turns billing SKU details into ProductDetail objects with discount and per-week figures,
 * remembers the chosen plan, and records a completed purchase. productList and inAppList are
 * public and no method of this class fills them, so selectPlan finds nothing until a caller stores
 * the built lists there. Results go out through the optional listener; only onProductDetailLoaded
 * and onSubscriptionComplete are called within this class.
 */
package subscription.manager

import android.util.Log
import com.renlaria.thumbnail.maker.Activities.App
import com.google.firebase.analytics.FirebaseAnalytics
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import subscription.pricing.PlanType
import subscription.pricing.ProductDetail
import kotlin.math.roundToInt

class SubscriptionManager (var subscriptionIds: ArrayList<String>, var inAppIds: ArrayList<String>){


    var listener: SubscriptionListener? = null
    var productList: ArrayList<ProductDetail>? = null
    var inAppList: ArrayList<ProductDetail>? = null
    var selectedPlan: PlanType? = null

    interface SubscriptionListener{
        fun onSubscriptionListReady(skuDetailsList: ArrayList<ProductDetail>)
        fun onFirstDetailsLoaded(skuDetailsList: ArrayList<ProductDetail>)
        fun onProductDetailLoaded(customSkuDetailModel: ProductDetail)
        fun onSubscriptionComplete()
    }
    /**
     * The result depends on list order: week keeps the last weekly price seen, so monthly and
     * yearly items must come after the weekly one. Example: weekly 2.0 and monthly 6.0 give 100 -
     * 6/8*100 = 25% off and 1.5 per week. Yearly 48.0 gives 100 - 48/96*100 = 50% off and 1.0 per
     * week, since a year counts as 48 weeks.
     */
    fun buildProductList(list: List<SkuDetails>):ArrayList<ProductDetail>{

        val productList: ArrayList<ProductDetail> = ArrayList()
        var week = 0.0f

        // Discounts and per-week prices are measured against the weekly plan's price
        list.forEach { item->
            val product = ProductDetail(item)
            if (product.skuDetail.sku == PlanType.Weekly.planString) {
                week = product.basePrice
            }
            product.weeklyPrice = week
            if (product.skuDetail.sku == PlanType.Monthly.planString) {
                product.discountPercent = (100f - product.basePrice / (product.weeklyPrice * 4)*100).roundToInt()
                product.weeklyPrice = product.basePrice / 4
            } else if (product.skuDetail.sku == PlanType.Yearly.planString) {
                product.discountPercent = (100f - product.basePrice / (product.weeklyPrice * 48)*100).roundToInt()
                product.weeklyPrice = product.basePrice / 48
            }
            productList.add(product)
        }
        return productList
    }
    /**
     * Analytics is best effort: it is skipped when App.appContext is null, and any exception is
     * only printed. The purchased flag is set before the listener is told, so its callback already
     * sees it.
     */
    fun onPurchaseSuccess(purchase: Purchase) {
        Log.e("myPurchaseA","A")
        App.appContext?.let {
            try {
                val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(it)
                firebaseAnalytics.setUserProperty("purchased", "in_app_purchased")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Log.e("myPurchaseA","B")
        App.appSettings.isPurchased = true
        Log.e("myPurchaseA","B1 "+listener)
        listener?.onSubscriptionComplete()
        Log.e("myPurchaseA","B2")

    }

    fun selectPlan(productEnum: PlanType){
        selectedPlan = productEnum
        // The plan is looked up by its id in the list it belongs to: the subscriptions, or the
        // one-time products for a lifetime plan. Nothing is notified if that list is not loaded yet
        // or lacks the plan; selectedPlan is still stored in that case.
        (if (productEnum.isSubscription) productList else inAppList)?.firstOrNull { it.skuDetail.sku == productEnum.planString }
            ?.let { listener?.onProductDetailLoaded(it) }
    }


}
