package app.ads

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Forwards events to fullScreenListener rather than listener, while keeping isShowing in step with
 * the ad.
 */
class DefaultInterstitialCallback : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        InterstitialAdManager.fullScreenListener?.interstitialDismissedFullScreenContent()
        Log.d("ContentValues", "Ad was dismissed.")
        InterstitialAdManager.isShowing = false
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when fullscreen content failed to show.
        InterstitialAdManager.fullScreenListener?.interstitialFailedToShowFullScreenContent(adError)
        Log.d("ContentValues", "Ad failed to show.")
        InterstitialAdManager.isShowing = false
    }

    override fun onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        // Make sure to set your reference to null so you don't
        // show it a second time.
        Log.d("ContentValues", "Ad showed fullscreen content.")
        InterstitialAdManager.isShowing = true
        InterstitialAdManager.fullScreenListener?.interstitialShowedFullScreenContent()
        // The cached ad is dropped as soon as it shows. isAdReady then returns false and may start
        // a new load while this ad is still on screen.
        InterstitialAdManager.interstitialAd = null
    }
}
