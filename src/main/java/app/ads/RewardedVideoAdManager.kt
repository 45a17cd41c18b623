/*
 * Holds the one shared rewarded-ad state for the app and starts loads or shows. Callers register a
 * RewardCallback and call loadAd or isAdAvailable to fill rewardedAd. RewardedLoadCallback and
 * AdFullScreenCallback then update isLoading, isShowing, rewardedAd and retryCount as results
 * arrive.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import com.renlaria.thumbnail.maker.Activities.App
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd

object RewardedVideoAdManager {

    const val TAG = "RewardedVideoAd"

    var isLoading = false
    var rewardedAd: RewardedAd? = null
    var rewardCallback: RewardCallback? = null
    var retryCount = 0
    var isShowing = false

    interface RewardCallback {
        fun onLoaded()
        fun onFailedToLoadOrShow()
        fun onRewardEarned()
        fun adDismissedAndLoadAgain(): Boolean
    }

    fun isAdAvailable(activity: Activity,context: Context,checkToLoadAgain: Boolean): Boolean {
        // A load starts only when none is running, nothing is cached, the caller asked for one and
        // the app settings allow ads. The return value reflects the cache before that load
        // finishes, so it is false on the call that starts one.
        if (!isLoading && rewardedAd == null &&checkToLoadAgain && App.appSettings.canShowAds()) {
            loadAd(activity,context)
        }
        return rewardedAd != null
    }


    fun loadAd(
        activity: Activity,
        context: Context,
        show: Boolean = false,
        showLoading: Boolean = false
    ) {
        if (isLoading || !App.appSettings.canShowAds()) {
            return
        }
        // Reset here so that the load callback's single retry is available again for this request.
        retryCount = 0
        loadOrShowAd(activity,context, "YOUR_REWARDED_AD_UNIT_ID", show,showLoading)
    }


    fun loadOrShowAd(
        activity: Activity,
        context: Context,
        adUnitId: String,
        show: Boolean,
        showLoading: Boolean
    ) {
        Log.d("RewardedAdCheck", " checking ${rewardedAd != null}")
        if (rewardedAd == null) {
            isLoading = true
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(
                context,
                adUnitId,
                adRequest,
                RewardedLoadCallback(activity, context,showLoading, show)
            )
        } else {
            if (show) {
                rewardedAd?.let { ad ->
                    Log.d(TAG, "Ad Showed")
                    isShowing = true
                    ad.show(activity) { rewardItem ->
                        rewardCallback?.onRewardEarned()
                        Log.d(TAG, "User earned the reward.")
                    }
                } ?: run {
                    Log.d(TAG, "The rewarded Video wasn't loaded yet.")
                }
            }
        }

    }
}
