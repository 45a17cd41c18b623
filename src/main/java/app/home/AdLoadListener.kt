/*
 * Reacts to app-open ad load results for the home screen. A loaded ad is shown only while
 * HomeActivity is current, the manager is not pending init and no interstitial or rewarded ad is
 * showing; otherwise the presenter falls back to its interstitial check. A failed load takes the
 * same fallback, and nothing happens once another activity is current.
 */
package app.home

import android.util.Log
import app.ads.InterstitialAdManager
import app.ads.RewardedVideoAdManager
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.maker.adsManager.AppOpenAdManager

class AdLoadListener(private val presenter: HomePresenter) : AppOpenAdManager.AdLoadListener {
    override fun onAdLoaded2() {
        Log.d("homeAdLoaded", "adLoaded")

        if (App.appOpenAdManager.currentActivity is HomeActivity
            && !App.appOpenAdManager.isPendingInit
            && !InterstitialAdManager.isShowing
            && !RewardedVideoAdManager.isShowing) {
            App.appOpenAdManager.showAdIfAvailable { }
        } else {
            if (App.appOpenAdManager.currentActivity is HomeActivity) {
                presenter.showInterstitialIfAllowed()
            }
        }
    }

    override fun onAdLoadFailed() {

        if (App.appOpenAdManager.currentActivity is HomeActivity) {
            presenter.showInterstitialIfAllowed()
        }
    }
}
