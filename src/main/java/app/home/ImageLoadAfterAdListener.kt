package app.home

import android.net.Uri
import app.ads.InterstitialAdManager

/**
 * Starts the image load once the interstitial is dismissed or fails, so the ad never blocks it.
 * It runs once: it leaves the app-wide listener slot, so that no later ad event opens the cover again.
 */
internal class ImageLoadAfterAdListener(
    private val owner: RatioPicker,
    private val uri: Uri
) : InterstitialAdManager.InterstitialListener {
    /**
     * Returns true after starting the load.
     */
    override fun adDismissedAndLoadAgain(): Boolean {
        if (InterstitialAdManager.listener === this) InterstitialAdManager.listener = null
        owner.loadImageFromPath(uri)
        return true
    }

    override fun onFailedToLoadOrShow() {
        if (InterstitialAdManager.listener === this) InterstitialAdManager.listener = null
        owner.loadImageFromPath(uri)
    }

    override fun onLoaded() {}

    override fun onFailedToShow() {}
}
