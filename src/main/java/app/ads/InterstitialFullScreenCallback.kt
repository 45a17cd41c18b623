package app.ads

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Attached to every interstitial loaded by InterstitialAdManager. The activity is kept only for
 * reloading after a dismiss.
 */
class InterstitialFullScreenCallback(private val activity: Activity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.

        InterstitialAdManager.interstitialAd = null // Reset the reference to the current ad,
        // so we don't show it again.
        InterstitialAdManager.listener?.let { listener ->
            if (listener.adDismissedAndLoadAgain()) {
                // Reloads only when the listener asks for it through adDismissedAndLoadAgain. With
                // no listener set, nothing is reloaded.
                InterstitialAdManager.loadAd(activity, false)
            }
        }
        InterstitialAdManager.isShowing = false
        Log.d("InterstitialAd", "Ad was dismissed.")
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when fullscreen content failed to show.
        InterstitialAdManager.listener?.onFailedToLoadOrShow()
        InterstitialAdManager.listener?.onFailedToShow()
        Log.d("InterstitialAd", "Ad failed to show= $adError")
        InterstitialAdManager.isShowing = false

    }

    override fun onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        InterstitialAdManager.isShowing = true
        Log.d("InterstitialAd", "Ad showed fullscreen content.")
    }
}
