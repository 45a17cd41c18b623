/*
 * Once a network becomes available, it loads the prices that AiProScreen should show. In premium
 * mode, the primary button shows the weekly label and two subscription queries run, each with its
 * own observer. Otherwise, the button shows the purchase label and the in-app product is queried.
 * Losing the network does nothing.
 */
package app.ai.observers

import android.net.Network
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.AiProScreen
import app.billing.flow.BillingHelper
import app.common.AppConstants
import app.common.NetworkConnectivityMonitor

class AiProNetworkCallback(private val screen: AiProScreen) : NetworkConnectivityMonitor.NetworkListener {
    override fun onNetworkAvailable(network: Network) {
        if (AppConstants.premium) {
            screen.mainBinding.primaryButton.text = screen.getString(R.string.str_weekly)
            val list = ArrayList<String>()
            list.add("weekly_ai_art")
            // Weekly and monthly are queried as separate one-item lists. This way each result
            // reaches the observer that writes its own field: primaryPrice for weekly and
            // monthlyPrice for monthly.
            BillingHelper.loadSubscriptions(
                list,
                false,
                screen,
                AiProWeeklyObserver(screen)
            )
            val monthlyList = ArrayList<String>()
            monthlyList.add("monthly_ai_art")
            BillingHelper.loadSubscriptions(
                monthlyList,
                false,
                screen,
                AiProMonthlyObserver(screen)
            )
        }else {
            screen.mainBinding.primaryButton.text = screen.getString(R.string.purchase)
            val list = ArrayList<String>()
            list.add("inapp_ai_art")
            BillingHelper.loadInAppProducts(
                list,
                false,
                screen,
                AiProPurchaseObserver(screen)
            )
        }
    }

    override fun onNetworkLost(network: Network) {
    }
}
