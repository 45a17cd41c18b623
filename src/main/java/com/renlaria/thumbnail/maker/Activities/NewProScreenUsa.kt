/*
 * Sells the weekly, monthly, yearly and lifetime plans, each from its own button, and shows their
 * prices. Subscriptions and the lifetime product are queried and bought through separate
 * BillingHelper calls, chosen by the third value of each plan. ProScreenObserver handles purchase
 * updates. The network monitor's listener calls the companion methods, which show a message when
 * the connection drops and hide it, then reload the prices, when it returns.
 */
package com.renlaria.thumbnail.maker.Activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ai.observers.NetworkStateListener
import app.ai.observers.ProScreenObserver
import app.billing.flow.BillingHelper
import app.common.AppUtils
import app.common.NetworkConnectivityMonitor
import com.android.billingclient.api.SkuDetails
import com.renlaria.thumbnail.creatorpro.R

/**
 * The pro screen that AppUtils.getPremiumActivityIntent picks when usa_pro_screen is off: a button
 * per plan with its price buys it. A purchase closes the screen (ProScreenObserver); a lost
 * network shows a message until it is back.
 */
class NewProScreenUsa : AppCompatActivity() {

    /** Each plan's product id, its button and whether it is a subscription. */
    private val plans = listOf(
        Triple(AppUtils.weeklyProductId, R.id.proWeekly, true),
        Triple(AppUtils.monthlyProductId, R.id.proMonthly, true),
        Triple(AppUtils.yearlyProductId, R.id.proYearly, true),
        Triple(AppUtils.lifetimeProductId, R.id.proLifetime, false)
    )

    private val monitor by lazy { NetworkConnectivityMonitor(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_pro_screen_usa)
        // The triple gives each button its product and tells it whether to start the subscription
        // or the one-time purchase flow.
        plans.forEach { (id, button, isSubscription) ->
            findViewById<Button>(button).setOnClickListener {
                // The flow starts only after the internet check passes.
                AppUtils.checkInternetWithCallback {
                    if (isSubscription) BillingHelper.launchSubscription(this, id) else BillingHelper.launchPurchase(this, id)
                }
            }
        }
        loadPrices()
        BillingHelper.observePurchases(this, ProScreenObserver(this))
        monitor.setListener(NetworkStateListener(this))
        monitor.startMonitoring()
    }

    override fun onDestroy() {
        monitor.stopMonitoring()
        super.onDestroy()
    }

    private fun loadPrices() {
        // Only the plans marked as subscriptions; the lifetime product is an in-app item and needs
        // its own query.
        val ids = ArrayList(plans.filter { it.third }.map { it.first })
        // A null result is ignored, so the buttons keep their labels without a price.
        BillingHelper.querySkuDetails(ids, false, this) { it?.forEach(::showPrice) }
        BillingHelper.queryInAppDetails(arrayListOf(AppUtils.lifetimeProductId), false, this) { it?.forEach(::showPrice) }
    }

    private fun showPrice(details: SkuDetails) {
        // Finds the plan by SKU; first() throws if no plan has this SKU.
        val button = findViewById<Button>(plans.first { it.first == details.sku }.second)
        // Keeps the first word and replaces the rest, so reloading does not stack prices: "Weekly"
        // becomes "Weekly $1.99", and that becomes "Weekly $1.99" again.
        button.text = "${button.text.split(" ").first()} ${details.price}"
    }

    companion object {
        @JvmStatic
        fun showConnectionMessage(screen: NewProScreenUsa, message: String) {
            screen.findViewById<TextView>(R.id.proConnectionMessage).apply {
                text = message
                visibility = View.VISIBLE
            }
        }

        @JvmStatic
        fun handleConnectionRestored(screen: NewProScreenUsa) {
            screen.findViewById<View>(R.id.proConnectionMessage).visibility = View.GONE
            // Prices that failed while offline are asked for again.
            screen.loadPrices()
        }
    }
}
