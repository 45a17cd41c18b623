package app.home

import android.net.Uri
import app.ads.InterstitialAdManager

/**
 * Starts the image load once the interstitial is dismissed or fails, so the ad never blocks it.
 */
internal class AdLoadCallback(
    private val owner: RatioPicker,
    private val uri: Uri
) : InterstitialAdManager.InterstitialListener {
    /**
     * Returns true after starting the load.
     */
    override fun adDismissedAndLoadAgain(): Boolean {
        owner.loadImageFromPath(uri)
        return true
    }

    override fun onFailedToLoadOrShow() {
        owner.loadImageFromPath(uri)
    }

    override fun onLoaded() {}

    override fun onFailedToShow() {}
}
