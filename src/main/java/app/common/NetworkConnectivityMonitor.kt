/*
 * Wraps ConnectivityManager callbacks so that one listener hears network gains and losses on the
 * main thread. startMonitoring registers the nested NetworkChangeCallback. Its events are posted
 * to the main looper and then forwarded to whatever listener is set at that moment. stopMonitoring
 * unregisters the callback.
 */
package app.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

class NetworkConnectivityMonitor(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = NetworkChangeCallback(this)

    fun startMonitoring() {
        // From API 24 the callback follows the system default network. Below that it hears every
        // network with internet capability, so onAvailable and onLost can fire once per network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val request = NetworkRequest.Builder().run {
                addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                build()
            }
            connectivityManager.registerNetworkCallback(request, networkCallback)
        }
    }

    /**
     * Unregistering a callback that was never registered throws, and that is caught, so stopping
     * before starting does no harm.
     */
    fun stopMonitoring() {
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var listener: NetworkListener? = null

    fun setListener(networkCallBack: NetworkListener) {
        listener = networkCallBack
    }


    class NetworkChangeCallback(private val monitor: NetworkConnectivityMonitor) :
        ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // The listener is read only when the posted block runs, so events that arrive with no
            // listener set are dropped.
            Handler(Looper.getMainLooper()).post{
                Log.d("NetworkConnectivity", "Network is available. ${Thread.currentThread().name}")
                monitor.listener?.onNetworkAvailable(network)
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Handler(Looper.getMainLooper()).post {
                Log.d("NetworkConnectivity", "Network is lost.")
                monitor.listener?.onNetworkLost(network)
            }
        }
    }

    interface NetworkListener {

        fun onNetworkLost(network: Network)

        fun onNetworkAvailable(network: Network)

    }
}
