/*
 * Reacts to a rewarded ad's full-screen events by updating the shared flags and ad slot in
 * RewardedVideoAdManager. Showing sets isShowing. Dismissal clears isShowing and the cached ad,
 * and may start a fresh load. A failure to show only clears the flag and notifies the registered
 * callback; it leaves the cached ad in place.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import app.ads.RewardedVideoAdManager.TAG
import app.ads.RewardedVideoAdManager.isShowing
import app.ads.RewardedVideoAdManager.loadAd
import app.ads.RewardedVideoAdManager.rewardCallback
import app.ads.RewardedVideoAdManager.rewardedAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AdFullScreenCallback(
    private val activity: Activity,
    private val context: Context
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        isShowing = false
        rewardedAd = null
        // A null callback yields null here, which counts as false, so no reload starts.
        val adLoadAgain = rewardCallback?.adDismissedAndLoadAgain()
        if (adLoadAgain != null && adLoadAgain) {
            loadAd(activity, context)
        }
        Log.d(TAG, "Ad was dismissed.")

    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        isShowing = false
        rewardCallback?.onFailedToLoadOrShow()
        Log.d(TAG, "Ad failed to show= $adError")
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        isShowing = true
        Log.d(TAG, "Ad showed fullscreen content.")
    }
}
