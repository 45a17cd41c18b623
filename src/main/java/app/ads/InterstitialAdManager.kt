/*
 * Holds one interstitial ad as process-wide state and loads it on demand, with a single retry on a
 * backup unit. isAdReady and loadAd start a load only when none is running, interstitials are
 * enabled and the user is not counted as subscribed. loadAndShow issues the request, and
 * InterstitialLoadCallback stores the ad, attaches InterstitialFullScreenCallback and may show it.
 * isLoading blocks overlapping requests, and listener hears of loads and final failures.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.renlaria.thumbnail.maker.Activities.App
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object InterstitialAdManager {

    var interstitialAd: InterstitialAd? = null
    var isLoading = false
    var retryCount = 0
    var listener: InterstitialListener? = null
    var fullScreenListener: InterstitialEventListener? = null
    var isShowing = false

    interface InterstitialListener {
        fun onLoaded()
        fun onFailedToLoadOrShow()
        fun adDismissedAndLoadAgain(): Boolean
        fun onFailedToShow()
    }

    interface InterstitialEventListener {
        fun interstitialShowedFullScreenContent()
        fun interstitialDismissedFullScreenContent()
        fun interstitialFailedToShowFullScreenContent(adError: AdError)
    }

    /**
     * Returns whether an ad is held right now. When none is held and none is loading, it also
     * starts a background load without showing, so a later call may return true.
     */
    fun isAdReady(activity: Activity): Boolean {
        if (!isLoading && interstitialAd == null && App.appSettings.isInterstitialAdEnabled() && !App.appSettings.isSubscribedUser(
                false
            )
        ) {
            loadAd(activity, false)
        }

        return interstitialAd != null
    }

    fun loadAd(activity: Activity, showOnLoad: Boolean) {
        if (!isLoading && App.appSettings.isInterstitialAdEnabled() && !App.appSettings.isSubscribedUser(
                false
            )
        ) {
            retryCount = 0
            // Passes showNow as true, so whether the ad appears on load depends only on
            // showOnLoad. retryCount was just reset, so each fresh call gets one fallback attempt.
            loadAndShow(
                activity,
                "<INTERSTITIAL_AD_UNIT_ID>",
                showOnLoad, true
            )
        }
    }

    private fun loadAndShow(
        activity: Activity, adId: String, showOnLoad: Boolean,
        showNow: Boolean
    ) {

        if (interstitialAd == null) {
            val adRequest = AdRequest.Builder().build()
            // Prefers the application context, falling back to the activity when App has no
            // instance.
            val context: Context = App.getInstance()?.applicationContext ?: activity

            // Set before load so a concurrent isAdReady or loadAd call does not start a second
            // request.
            isLoading = true
            try {
                InterstitialAd.load(
                    context,
                    adId,
                    adRequest,
                    InterstitialLoadCallback(activity, showNow, showOnLoad)
                )
            } catch (e: Exception) {
            } catch (oom: OutOfMemoryError) {
            }
        }
        else {
            // With an ad already held, nothing is loaded; it is shown only when showOnLoad asks
            // for it.
            if (showOnLoad) {
                if (interstitialAd != null) {
                    Log.d("InterstitialAd", "Ad Showed")
                    isShowing = true
                    interstitialAd?.show(activity)
                } else {
                    Log.d("InterstitialAd", "The interstitial wasn't loaded yet.")
                }
            }
        }
    }

    class InterstitialLoadCallback(
        private val activity: Activity,
        private val showNow: Boolean, private val showOnLoad: Boolean
    ) : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            // Handle the error
            isLoading = false
            Log.d("InterstitialAd", "Failed Loaded Error: ${adError.message}")
            // retryCount 0 means the primary unit just failed, so one request goes to the backup
            // unit with the same flags. A second failure reaches the else branch and reports
            // onFailedToLoadOrShow to listener.
            if (retryCount == 0) {
                retryCount++
                if (interstitialAd == null) {
                    val adRequest = AdRequest.Builder().build()

                    isLoading = true
                    val context: Context = App.getInstance()?.applicationContext ?: activity
                    try {
                        InterstitialAd.load(
                            context,
                            "<INTERSTITIAL_BACKUP_AD_UNIT_ID>",
                            adRequest,
                            InterstitialLoadCallback(activity, showNow, showOnLoad)
                        )
                    } catch (e: Exception) {
                    } catch (oom: OutOfMemoryError) {
                    }
                } else {
                    if (showOnLoad) {
                        Log.d("InterstitialAd", "Ad Showed")
                        isShowing = true
                        interstitialAd?.show(activity)
                    }
                }
            } else {
                listener?.onFailedToLoadOrShow()
            }
            interstitialAd = null

        }

        override fun onAdLoaded(ad: InterstitialAd) {
            isLoading = false
            Log.d("InterstitialAd", "Ad was loaded.")
            interstitialAd = ad
            interstitialAd!!.fullScreenContentCallback =
                InterstitialFullScreenCallback(activity)
            listener?.onLoaded()
            // Shows immediately only when both flags are set; otherwise the ad is kept for later.
            // For example, the loadAd(activity, false) call from isAdReady just stores it.
            if (showOnLoad && showNow) {
                isShowing = true
                interstitialAd?.show(activity)
            }
        }
    }
}
