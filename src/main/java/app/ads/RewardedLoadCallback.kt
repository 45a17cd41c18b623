/*
 * Receives the result of a rewarded ad load, stores a loaded ad in the shared manager state and
 * attaches AdFullScreenCallback to it. A failed load is retried once against a second ad unit.
 * retryCount, which loadAd resets to 0, tells the first attempt from the retry. isLoading stays
 * true across the retry and drops only when the retry also fails or an ad loads. The ad is shown
 * right after loading only when both show and showLoading were requested.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import app.ads.RewardedVideoAdManager.TAG
import app.ads.RewardedVideoAdManager.isLoading
import app.ads.RewardedVideoAdManager.isShowing
import app.ads.RewardedVideoAdManager.retryCount
import app.ads.RewardedVideoAdManager.rewardCallback
import app.ads.RewardedVideoAdManager.rewardedAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardedLoadCallback(
    private val activity: Activity,
    private val context: Context,
    private val showLoading: Boolean,
    private val show: Boolean
) : RewardedAdLoadCallback() {

    private fun onUserEarnedReward(rewardItem: RewardItem) {
        rewardCallback?.onRewardEarned()
        Log.d(TAG, "User earned the reward.")
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        // This runs on the first failure and again if the retry fails, so listeners may hear two
        // failures for one loadAd call.
        rewardCallback?.onFailedToLoadOrShow()
        rewardedAd = null

        // Retry once with the fallback ad unit
        if (retryCount == 0) {
            retryCount++
            Log.d("RewardedAdCheck", " checking ${rewardedAd != null}")
            if (rewardedAd == null) {
                isLoading = true
                val adRequest = AdRequest.Builder().build()
                RewardedAd.load(
                    context,
                    "YOUR_REWARDED_FALLBACK_AD_UNIT_ID",
                    adRequest,
                    RewardedLoadCallback(activity, context,showLoading, show)
                )
            } else {
                if (show) {
                    rewardedAd?.let { ad ->
                        Log.d(TAG, "Ad Showed")
                        isShowing = true
                        ad.show(activity, ::onUserEarnedReward)
                    }
                }
            }

        } else {
            isLoading = false
        }
    }

    override fun onAdLoaded(ad: RewardedAd) {
        isLoading = false
        Log.d(TAG, "Ad was loaded.")
        rewardedAd = ad
        rewardedAd?.fullScreenContentCallback =
            AdFullScreenCallback(activity, context)
        rewardCallback?.onLoaded()
        // Both flags must be set: loadAd(activity, context, show = true) leaves showLoading false,
        // so the ad is cached but not shown.
        if (show && showLoading) {
            isShowing = true
            rewardedAd?.show(activity, ::onUserEarnedReward)
        }
    }

}
