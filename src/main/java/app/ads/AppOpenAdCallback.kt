/*
 * Reacts to an app-open ad's full-screen lifecycle by updating the shared AppOpenAdManager state.
 * When the ad shows, it marks the manager as showing and pending init. When the ad is dismissed or
 * fails to show, it runs the onDismissed lambda and notifies the manager's adCallback. Dismissal
 * also clears the stored ad and may preload the next one.
 */
package app.ads

import android.util.Log
import app.common.AppConfig
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.adsManager.AppOpenAdManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AppOpenAdCallback(
    private val adManager: AppOpenAdManager,
    private val onDismissed: () -> Unit
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        AppConfig.instance.logFirebaseEvent("close_open_app_ad")

        // Cleared before onDismissed runs, so the lambda sees no ad held and nothing showing.
        adManager.appOpenAd = null
        adManager.isShowingAd = false
        Log.d(adManager.logTag, "Ad Dismissed")

        onDismissed.invoke()

        adManager.adCallback?.onAdLoadFailed()

        if (App.appSettings.isSwitchBackAppOpenAdEnabled()) {

            adManager.loadAd("<APP_OPEN_AD_UNIT_ID>")

        }
    }


    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when fullscreen content failed to show.
        Log.d(adManager.logTag, "Failed to show Fullscreen $adError")
        onDismissed.invoke()
        adManager.adCallback?.onAdLoadFailed()
    }

    override fun onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.d(adManager.logTag, "Ad Showed on Full Screen")
        AppConfig.instance.logFirebaseEvent("open_app_ad_showed")
        adManager.isShowingAd = true
        adManager.isPendingInit = true
    }
}
