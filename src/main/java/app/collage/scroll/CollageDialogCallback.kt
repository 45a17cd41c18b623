/*
 * Resumes NewCollageMaker through continueAfterAd when an interstitial ad is dismissed or fails to
 * load or show. Plain load and show-failure events do nothing.
 */
package app.collage.scroll

import app.ads.InterstitialAdManager
import com.renlaria.thumbnail.maker.Activities.CollageMakerPortion.NewCollageMaker

class CollageDialogCallback(private val maker: NewCollageMaker) : InterstitialAdManager.InterstitialListener {
    override fun onLoaded() = Unit

    override fun onFailedToShow() = Unit

    override fun adDismissedAndLoadAgain(): Boolean {
        maker.continueAfterAd()
        return true
    }

    override fun onFailedToLoadOrShow() {
        maker.continueAfterAd()
    }
}
