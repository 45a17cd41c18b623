/*
 * Loads and shows one rewarded ad at a time, held as process-wide state, and reports the outcome
 * through a RewardedCallback. loadRewardedAd either shows an ad already held or starts a load,
 * alternating between two ad units through a stored preference flag. RewardedLoadCallback then
 * shows the ad only if the activity is alive and resumed. RewardedShowCallback clears the held ad
 * after dismissal or a failed show and mirrors the showing state into AdsManager.isAdShowing.
 * rewardEarned records whether the reward callback fired during the current show.
 */
package app.ads

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

object RewardedAdManager {
    var rewardedAd: RewardedAd? = null
    var rewardEarned: Boolean = false
    private var isLoading = false
    /**
     * A single request, built once and reused for every load.
     */
    private val adRequest = AdRequest.Builder().build()

    private fun onRewardEarned(rewardItem: RewardItem) {
        rewardEarned = true
        Log.d("showRewardedAd", "User earned the reward. $rewardItem")
    }

    fun loadRewardedAd(context: AppCompatActivity, callBackLoad: RewardedCallback) {
        // A second call while a load is in flight returns without calling back, so that caller's
        // callback never hears of the load.
        if (isLoading) {
            Log.d("loadRewardedAd", "calling is loading")
            return
        }
        Log.d("loadRewardedAd", "calling is ads loading ")
        if (rewardedAd == null) {
            isLoading = true

            val keyRewardedShifter = "rewardedShift"
            val prefShowOpenAd = context.getSharedPreferences("thumbnailApp", Context.MODE_PRIVATE)
            // Example: with no stored flag, the default true picks the first unit and the flag is
            // then written as false. The next load picks the second unit, and the one after goes
            // back to the first.
            val adKey =
                if (prefShowOpenAd.getBoolean(keyRewardedShifter, true)) "<REWARDED_AD_UNIT_ID_1>" else "<REWARDED_AD_UNIT_ID_2>"

            val prefShowOpenAd2 =
                context.getSharedPreferences("thumbnailApp", Context.MODE_PRIVATE)
            val shiftRewardedKey =
                !prefShowOpenAd2.getBoolean(keyRewardedShifter, true)
            val prefEdit =
                context.getSharedPreferences("thumbnailApp", Context.MODE_PRIVATE).edit()
            prefEdit.putBoolean(keyRewardedShifter, shiftRewardedKey)
            prefEdit.apply()

            RewardedAd.load(
                context, adKey,
                adRequest, RewardedLoadCallback(context, callBackLoad)
            )
        } else {
            Log.d("loadRewardedAd", "RewardedAd is already loaded.")
            showRewardedAd(context, callBackLoad)
        }
    }

    fun showRewardedAd(context: AppCompatActivity, callBack: RewardedCallback) {
        // Reset before each show so onDismissed reports only a reward earned during this show.
        rewardEarned = false
        rewardedAd?.fullScreenContentCallback = RewardedShowCallback(callBack)
        // With no ad held, the callback gets onError instead; no load is started here.
        rewardedAd?.let { ad ->
            ad.show(context, OnUserEarnedRewardListener {
                onRewardEarned(it)
            })
        } ?: run {
            callBack.onError("The rewarded ad wasn't ready yet.")
            Log.d("showRewardedAd", "The rewarded ad wasn't ready yet.")
        }
    }

    interface RewardedCallback {
        fun onShown()
        fun onError(message: String)
        fun onDismissed(isEarned: Boolean)
    }

    class RewardedLoadCallback(
        private val context: AppCompatActivity,
        private val callBack: RewardedCallback
    ) :
        RewardedAdLoadCallback() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            Log.d("loadRewardedAd", "not load $context")
            rewardedAd = null
            isLoading = false
            // Callbacks are skipped once the activity is finishing or destroyed, so a late result
            // does not reach a screen that is gone.
            if (!context.isDestroyed && !context.isFinishing) {
                callBack.onError(adError.toString())
            }
        }

        override fun onAdLoaded(ad: RewardedAd) {
            Log.d("loadRewardedAd", "Ad was loaded Rewarded.")
            rewardedAd = ad
            isLoading = false

            if (!context.isDestroyed && !context.isFinishing) {
                // A loaded ad is shown only while the activity is resumed. Otherwise it stays in
                // rewardedAd and the caller gets onError, so a later loadRewardedAd shows it
                // without reloading.
                if (context.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    Log.d("loadRewardedAd", "Ad was load and Show")
                    showRewardedAd(context, callBack)
                }else{
                    Log.d("loadRewardedAd", "Ad was load and isPaused")
                    callBack.onError("isPaused Activity")
                }
            }

        }
    }

    class RewardedShowCallback(private val callBack: RewardedCallback) : FullScreenContentCallback() {
        override fun onAdClicked() {
            Log.d("showRewardedAd", "Ad was clicked.")
        }

        override fun onAdDismissedFullScreenContent() {
            Log.d("showRewardedAd", "Ad dismissed fullscreen content.")
            rewardedAd = null
            AdsManager.isAdShowing = false
            callBack.onDismissed(rewardEarned)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            Log.e("showRewardedAd", "Ad failed to show fullscreen content.")
            rewardedAd = null
            AdsManager.isAdShowing = false
            callBack.onError(adError.toString())
        }

        override fun onAdImpression() {
            Log.d("showRewardedAd", "Ad recorded an impression.")
        }

        override fun onAdShowedFullScreenContent() {
            Log.d("showRewardedAd", "Ad showed fullscreen content.")
            AdsManager.isAdShowing = true
            callBack.onShown()
        }
    }


}
