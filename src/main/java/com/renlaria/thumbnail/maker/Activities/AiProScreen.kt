/*
 * Shows the stored credit count, starts store purchases through BillingHelper and watches the
 * network with a monitor whose callback is AiProNetworkCallback. Credits live in a private
 * SharedPreferences file under one integer key. They are read and written by the static helpers,
 * which AiImageScreen also uses. The monitor is started in onCreate and stopped in onDestroy.
 */
package com.renlaria.thumbnail.maker.Activities

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ai.observers.AiProNetworkCallback
import app.ai.observers.PurchaseStateObserver
import app.billing.flow.BillingHelper
import app.common.AppConstants
import app.common.NetworkConnectivityMonitor
import com.renlaria.thumbnail.creatorpro.R

/**
 * The AI credits paywall: the prices come from the store once the network is up; a completed
 * purchase adds credits and closes the screen.
 */
class AiProScreen : AppCompatActivity() {

    class MainBinding(activity: Activity) {
        val credits: TextView = activity.findViewById(R.id.aiProCredits)
        val primaryPrice: TextView = activity.findViewById(R.id.aiProPrimaryPrice)
        val monthlyPrice: TextView = activity.findViewById(R.id.aiProMonthlyPrice)
        val primaryButton: Button = activity.findViewById(R.id.aiProPrimaryButton)
    }

    lateinit var mainBinding: MainBinding
    /**
     * Lazy, so the monitor is built with this activity the first time onCreate uses it.
     */
    private val monitor by lazy { NetworkConnectivityMonitor(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai_pro_screen)
        mainBinding = MainBinding(this)
        // The count is formatted into the ai_credits string once, when the screen is created.
        mainBinding.credits.text = getString(R.string.ai_credits, getCredits(this))
        // PurchaseStateObserver receives the purchase updates for this activity.
        BillingHelper.observePurchases(this, PurchaseStateObserver(this))
        mainBinding.primaryButton.setOnClickListener {
            // Premium users get the weekly subscription from the main button, and everyone else
            // gets the one-time product.
            if (AppConstants.premium) BillingHelper.launchSubscription(this, "weekly_ai_art")
            else BillingHelper.launchPurchase(this, "inapp_ai_art")
        }
        // The monthly price only acts for premium users; for anyone else a tap does nothing.
        mainBinding.monthlyPrice.setOnClickListener {
            if (AppConstants.premium) BillingHelper.launchSubscription(this, "monthly_ai_art")
        }
        // AiProNetworkCallback receives the connectivity changes, and monitoring starts right
        // after the listener is set.
        monitor.setListener(AiProNetworkCallback(this))
        monitor.startMonitoring()
    }

    override fun onDestroy() {
        // Stops the monitor that onCreate started.
        monitor.stopMonitoring()
        super.onDestroy()
    }

    /**
     * The instance form of saveCredits; it overwrites the stored count rather than adding to it.
     */
    fun setCredits(credits: Int) = saveCredits(this, credits)

    companion object {
        // A private preferences file named ai_credits, shared by every caller of these helpers.
        private fun prefs(context: Context) = context.getSharedPreferences("ai_credits", Context.MODE_PRIVATE)

        // Returns 0 while nothing has been stored yet.
        @JvmStatic
        fun getCredits(context: Context) = prefs(context).getInt("credits", 0)

        // apply writes to disk in the background, but a getCredits call right after it already
        // reads the new value from memory.
        @JvmStatic
        fun saveCredits(context: Context, credits: Int) = prefs(context).edit().putInt("credits", credits).apply()
    }
}
