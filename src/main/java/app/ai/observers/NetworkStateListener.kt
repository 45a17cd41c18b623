/*
 * Passes connectivity changes to a NewProScreenUsa screen: on loss it shows the
 * internet_connectivity string as a message, and on availability it calls
 * handleConnectionRestored.
 */
package app.ai.observers

import android.net.Network
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.NewProScreenUsa
import app.common.NetworkConnectivityMonitor

class NetworkStateListener(
    private val screen: NewProScreenUsa
) : NetworkConnectivityMonitor.NetworkListener {
    override fun onNetworkLost(network: Network) {
        NewProScreenUsa.showConnectionMessage(
            screen,
            screen.getString(R.string.internet_connectivity)
        )
    }

    override fun onNetworkAvailable(network: Network) {
        NewProScreenUsa.handleConnectionRestored(screen)
    }
}
