/*
 * Plan picker screen: onCreate builds a SubscriptionManager with three subscription ids and one
 * in-app id, wires each plan row to mark itself selected and pick its PlanType, and installs a
 * listener that fills the rows once product details arrive. Product details are fetched only after
 * BillingHelper reports ready, either at once or through an observed readiness flag.
 * fetchSkuDetails stores the built lists on the manager and hands them back through that listener,
 * which fills the price labels. A completed subscription returns RESULT_OK and closes the screen.
 */
package com.renlaria.thumbnail.subscriptionModule.view

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.renlaria.thumbnail.maker.R

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import app.billing.flow.BillingHelper
import app.common.AppConstants
import app.common.AppUtils
import app.extensions.setTextOrHide

import subscription.manager.SubscriptionManager
import subscription.observer.InAppPurchaseObserver
import subscription.observer.SubscriptionPurchaseObserver
import subscription.observer.SubscribeOnClick
import subscription.pricing.PlanType
import subscription.pricing.ProductDetail

class SubscriptionActivityView : AppCompatActivity() {
    /**
     * Created in onCreate; reading it earlier throws UninitializedPropertyAccessException because
     * it is lateinit.
     */
    lateinit var subscriptionViewModel: SubscriptionManager
    /**
     * The plan row currently shown as selected; null until the first row is clicked.
     */
    var lastSelectedView: View?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.renlaria.thumbnail.creatorpro.R.layout.activity_subscription_view)

        // Subscription ids are passed in Weekly, Monthly, Yearly order; onSubscriptionListReady
        // later reads the built list by each PlanType.planInt.
        subscriptionViewModel = SubscriptionManager(arrayListOf(
            PlanType.Weekly.planString,
            PlanType.Monthly.planString,
            PlanType.Yearly.planString
        ),arrayListOf(PlanType.LifeTimeNew.planString))

        // Each row click moves the selection highlight first, then tells the manager which plan is
        // chosen.
        findViewById<RelativeLayout>(com.renlaria.thumbnail.maker.R.id.subscriptionWeeklyLayout).setOnClickListener{
            selectView(it)
            subscriptionViewModel.selectPlan(PlanType.Weekly)

        }

        findViewById<RelativeLayout>(com.renlaria.thumbnail.maker.R.id.subscriptionMonthlyLayout).setOnClickListener{
            selectView(it)
            subscriptionViewModel.selectPlan(PlanType.Monthly)
        }

        findViewById<RelativeLayout>(com.renlaria.thumbnail.maker.R.id.subscriptionYearlyLayout).setOnClickListener{
            selectView(it)
            subscriptionViewModel.selectPlan(PlanType.Yearly)
        }

        findViewById<RelativeLayout>(com.renlaria.thumbnail.maker.R.id.lifeTimeLayout).setOnClickListener{
            selectView(it)
            subscriptionViewModel.selectPlan(PlanType.LifeTimeNew)

        }

        // Closing goes through the back dispatcher, so any registered back callbacks run as for a
        // system back press.
        findViewById<RelativeLayout>(R.id.subscriptionNewCross).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        findViewById<TextView>(R.id.subscriptionNewPurchase).setOnClickListener {
            // The purchase starts only through the connectivity check, with SubscribeOnClick
            // holding this activity.
            AppUtils.checkInternetWithCallback(callback = SubscribeOnClick(this))

        }

        // The listener must be set before fetchSkuDetails runs below; the fetch callbacks call it
        // with ?. and would skip silently if it were still null.
        subscriptionViewModel.listener=object : SubscriptionManager.SubscriptionListener {
            override fun onProductDetailLoaded(customSkuDetailModel: ProductDetail) {
                // An empty freeTrialText clears the label; otherwise, for a weekly sku with trial
                // "3 days" and price "$4.99", the text is the try-free string, " 3 days ", the
                // than string, " $4.99/" and the week string.
                findViewById<TextView>(R.id.subscriptionGeneralFreeTrialText).text=  if (customSkuDetailModel.freeTrialText.isEmpty()){
                    ""
                }else {
                    StringBuilder(customSkuDetailModel.context.getString(
                        com.renlaria.thumbnail.creatorpro.R.string.str_try_free_for
                    ) + " " + customSkuDetailModel.freeTrialText + " " + customSkuDetailModel.context.getString(
                        com.renlaria.thumbnail.creatorpro.R.string.str_than
                    )+ " ${customSkuDetailModel.skuDetail.price}/")
                            .append(
                                when (customSkuDetailModel.skuDetail.sku) {
                                    // Any sku other than the weekly and monthly ids, yearly
                                    // included, gets the year suffix.
                                    PlanType.Weekly.planString -> customSkuDetailModel.context.getString(com.renlaria.thumbnail.creatorpro.R.string.week)
                                    PlanType.Monthly.planString -> customSkuDetailModel.context.getString(com.renlaria.thumbnail.creatorpro.R.string.month)
                                    else -> customSkuDetailModel.context.getString(com.renlaria.thumbnail.creatorpro.R.string.str_year)
                                }
                            ).toString()
                }
            }

            override fun onFirstDetailsLoaded(skuDetailsList: ArrayList<ProductDetail>) {
                // Only the first in-app product fills the lifetime row; an empty list leaves that
                // row untouched.
                if(skuDetailsList.isNotEmpty()){
                    Log.d("getSkuDetails","See skuDetailsList is not empty")
                    updateLifeTimeUi(this@SubscriptionActivityView,skuDetailsList[0])
                }
            }

            override fun onSubscriptionComplete() {
                // RESULT_OK tells a caller that started this screen for a result that the purchase
                // completed.
                this@SubscriptionActivityView.setResult(RESULT_OK)
                this@SubscriptionActivityView.finish()
            }

            override fun onSubscriptionListReady(skuDetailsList: ArrayList<ProductDetail>) {
                // View.post queues the updates on the main thread, so they run there whatever
                // thread delivered the list.
                findViewById<RelativeLayout>(R.id.subscriptionMainLayout).post {
                    // Each plan is filled only when its planInt is a valid index, so a short list
                    // skips the missing plans instead of throwing IndexOutOfBoundsException.
                    if (PlanType.Weekly.planInt < skuDetailsList.size) {
                        updateWeeklyUi(this@SubscriptionActivityView,skuDetailsList[PlanType.Weekly.planInt])
                    }
                    if (PlanType.Monthly.planInt < skuDetailsList.size) {
                        updateMonthlyUi(this@SubscriptionActivityView,skuDetailsList[PlanType.Monthly.planInt])
                    }
                    if (PlanType.Yearly.planInt < skuDetailsList.size) {
                        updateYearlyUi(this@SubscriptionActivityView,skuDetailsList[PlanType.Yearly.planInt])
                    }
                    // Clicking the monthly row through its own listener makes Monthly the default
                    // plan and highlights it.
                    findViewById<RelativeLayout>(R.id.subscriptionMonthlyLayout).performClick()
                }
            }


        }
        // When billing is not ready yet, readiness is observed with this activity as lifecycle
        // owner and the fetch runs on a true value.
        if (BillingHelper.isReady()) {
            fetchSkuDetails()
        } else {
            BillingHelper.observeReady(this, Observer {
                // Only a true value passes takeIf; null or false emissions do nothing.
                it?.takeIf { it }?.let{
                    onBillingReady(this)
                }
            })
        }

        // Each purchases emission launches a flow chosen by AppConstants.featureEnabled: the
        // "weekly_ai_art" subscription or the "inapp_ai_art" in-app product, each with its own
        // observer.
        BillingHelper.observePurchases(this, Observer {
            if (AppConstants.featureEnabled)
                BillingHelper.launchSubscription("weekly_ai_art", this, SubscriptionPurchaseObserver(it, this@SubscriptionActivityView))
            else
                BillingHelper.launchInAppPurchase("inapp_ai_art", this, InAppPurchaseObserver(it, this@SubscriptionActivityView))
        })

    }

    /**
     * Queries subscription and in-app details separately; each result goes through
     * buildProductList and is stored on the manager before the listener hears of it.
     */
    fun fetchSkuDetails(){
        // A null id list skips that query entirely.
        subscriptionViewModel.subscriptionIds?.let {
            BillingHelper.querySkuDetails(it, true, this, Observer {
                it?.let {
                    subscriptionViewModel.run {
                        subscriptionIds?.also { ids ->
                            productList = buildProductList(it).also { list ->
                                if (ids!=null && ids.size == list.size && list.isNotEmpty()) listener?.onSubscriptionListReady(list)
                            }
                        }
                    }
                }
            })
        }
        Log.d("getSkuDetails","outer log")
        subscriptionViewModel.inAppIds?.let {
            Log.d("getSkuDetails","inner log $it")
            // The in-app query uses the same activity-scoped Observer pattern as the subscription
            // query.
            BillingHelper.queryInAppDetails(it, true, this, Observer {
                Log.d("getSkuDetails","inner log")
                it?.let {
                    Log.d("getSkuDetails",it.size.toString())
                    subscriptionViewModel.run {
                        inAppIds?.also { ids ->
                            listener?.onFirstDetailsLoaded(buildProductList(it).also { list -> inAppList = list })
                        }
                    }
                }
            })
        }
    }

    /**
     * Delegates to the given activity, which here is always this same instance.
     */
    private fun onBillingReady(activity: SubscriptionActivityView) {
        activity.fetchSkuDetails()
    }
    /**
     * Passes the lifetime trial label and trial text to setTextOrHide and shows the product price.
     */
    private fun updateLifeTimeUi(activity: SubscriptionActivityView,it: ProductDetail) {
        activity.findViewById<TextView>(R.id.inAppLifeTimeFreeTrialText).run {
            setTextOrHide(this,it.freeTrialText)
        }
        activity.findViewById<TextView>(R.id.lifeTimeBottomText).text=it.weeklyPriceText
        activity.findViewById<TextView>(R.id.lifeTimeBottomText).visibility=View.GONE
        activity.findViewById<TextView>(R.id.lifeTimePrice).text=it.price

    }
    /**
     * Monthly row: trial label via setTextOrHide, bottom text from weeklyPriceText, price, and
     * planLabel in the save-money label.
     */
    private fun updateMonthlyUi(activity: SubscriptionActivityView,it: ProductDetail) {
        activity.findViewById<TextView>(R.id.subscriptionMonthlyFreeTrialText).run {
            setTextOrHide(this,it.freeTrialText)
        }
        activity.findViewById<TextView>(R.id.subscriptionNewMonthlyBottomText).text=it.weeklyPriceText
        activity.findViewById<TextView>(R.id.subscriptionNewMonthlyPrice).text=it.price
        activity.findViewById<TextView>(R.id.subscriptionNewMonthlySaveMoneyText).text=it.planLabel

    }
    /**
     * Weekly row, filled from the same ProductDetail fields as the monthly row.
     */
    private fun updateWeeklyUi(activity: SubscriptionActivityView,it: ProductDetail) {
        activity.findViewById<TextView>(R.id.subscriptionWeeklyFreeTrialText).run {
            setTextOrHide(this,it.freeTrialText)
        }
        activity.findViewById<TextView>(R.id.subscriptionNewWeeklyBottomText).text=it.weeklyPriceText
        activity.findViewById<TextView>(R.id.subscriptionNewWeeklyPrice).text=it.price
        activity.findViewById<TextView>(R.id.subscriptionNewWeeklySaveMoneyText).text=it.planLabel

    }
    /**
     * Yearly row, filled from the same ProductDetail fields as the monthly row.
     */
    private fun updateYearlyUi(activity: SubscriptionActivityView,it: ProductDetail) {
        activity.findViewById<TextView>(R.id.subscriptionYearlyFreeTrialText).run {
            setTextOrHide(this,it.freeTrialText)
        }
        activity.findViewById<TextView>(R.id.subscriptionNewYearlyBottomText).text=it.weeklyPriceText
        activity.findViewById<TextView>(R.id.subscriptionNewYearlyPrice).text=it.price
        activity.findViewById<TextView>(R.id.subscriptionNewYearlySaveMoneyText).text=it.planLabel
    }
    /**
     * Clears the old highlight before setting the new one; clicking the same row twice leaves it
     * selected, since it is cleared and then set again.
     */
    private fun selectView(t: View) {

        lastSelectedView?.isSelected=false
        lastSelectedView=t
        lastSelectedView?.isSelected=true
    }
}
