/*
 * When a network becomes available, it queries the subscription status for the weekly and monthly
 * products, and that observer drives the screen's loader. It also starts watching the in-app
 * product purchase. Each availability event registers a fresh pair of observers. Losing the
 * network does nothing.
 */
package app.ai.observers

import android.net.Network
import com.renlaria.thumbnail.maker.Activities.NewAIScreen
import app.billing.flow.BillingHelper
import app.common.NetworkConnectivityMonitor

class NewAiNetworkCallback(private val screen: NewAIScreen) : NetworkConnectivityMonitor.NetworkListener {
    override fun onNetworkAvailable(network: Network) {
        val list = ArrayList<String>()
        list.add("weekly_ai_art")
        list.add("monthly_ai_art")
        BillingHelper.loadSubscriptionStatus(
            list,
            screen,
            NewAiSubscriptionObserver(screen)
        )

        BillingHelper.observeInAppPurchase(
            "inapp_ai_art",
            screen,
            NewAiInAppObserver(screen)
        )
    }

    override fun onNetworkLost(network: Network) {
    }
}
