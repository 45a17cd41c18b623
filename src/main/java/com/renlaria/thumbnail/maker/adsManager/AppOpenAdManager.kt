/*
 * Loads and shows app-open ads and, when the app comes back to the foreground, can send the user
 * to StartingActivity while a loaded ad is waiting. On construction it registers for every
 * activity's lifecycle callbacks, which keep currentActivity up to date and start loads when an
 * activity starts, and for process-wide start and stop events. A single AppOpenAd is held until it
 * is used: loadAd does not fetch while one is held and retries once with a second unit ID on
 * failure. showAdIfAvailable runs the caller's callback directly when the user is subscribed, no
 * ad is held or there is no current activity; otherwise it passes the callback to
 * AppOpenAdCallback while the ad is shown.
 */
package com.renlaria.thumbnail.maker.adsManager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import app.ads.AppOpenAdCallback
import app.ads.InterstitialAdManager
import app.ads.RewardedVideoAdManager
import app.ads.prefs.AdPreferences

import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.StartingActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenAdManager(app: App) : Application.ActivityLifecycleCallbacks, LifecycleObserver {

    val application: App

    companion object {
        /**
         * Shared across instances; when false, the next foreground event skips the switch-back
         * once and sets it back to true.
         */
        var shouldSwitchBack = true
    }

    var appOpenAd: AppOpenAd? = null
    var currentActivity: Activity? = null

    /**
     * Checked by showAdIfAvailable and by onAppForegrounded so that neither acts while an ad is on
     * screen.
     */
    var isShowingAd = false
    /**
     * At 0 a failed load may retry once; onActivityStarted sets it back to 0 before each new load.
     */
    var loadAttempts = 0
    /**
     * Keeps onActivityStarted from starting a second load while one is still running.
     */
    var isLoadingAd = false


    /**
     * Optional listener told when a load succeeds, when both load attempts fail, or when a held ad
     * cannot be shown because there is no current activity.
     */
    var adCallback: AdLoadListener? = null



    var isPendingInit = false

    var logTag = "AppOpenManager"

    init {
        this.application = app
        this.application.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun loadAd(adUnitId: String) {

        // Without an application context nothing happens and isLoadingAd is left as it was.
        if (App.appContext != null) {
            isLoadingAd = true
            // Do not load ad if there is an unused ad.
            if (isAdAvailable()) {
                Log.e(logTag, "Ad Already Available")
                isLoadingAd = false
                return
            }
            Log.e(logTag, "Ad Not Available, fetching")
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                App.appContext, adUnitId, request,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                        isLoadingAd = false
                        if (adCallback != null) {
                            adCallback!!.onAdLoaded2()
                        }
                        Log.e(logTag, "Ad Loaded")
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        Log.e(logTag, "Ad Loaded Failed $loadAdError")
                        // The first failure triggers a single retry with the second unit ID, and
                        // only the second failure reaches the listener. isLoadingAd stays true
                        // across the retry, since the nested loadAd sets it again.
                        if (loadAttempts == 0) {
                            loadAttempts++
                            loadAd("YOUR_FALLBACK_APP_OPEN_AD_UNIT_ID")
                        } else {
                            if (adCallback != null) {
                                adCallback!!.onAdLoadFailed()
                            }
                            isLoadingAd = false
                        }
                    }
                })
        }

    }

    fun isAdAvailable(): Boolean {
        return appOpenAd != null
    }

    fun showAdIfAvailable(onShowAdCompleteListener: () -> Unit) {

        if (App.appContext != null) {
            val appSettings = AdPreferences()
            appSettings.initPreferences(App.appContext, false)
            // Subscribed users skip the ad, and the completion callback runs at once in the else
            // branch.
            if (!appSettings.isSubscribedUser(false)) {
                val onShowAdCompleteListenerWrap = { onShowAdCompleteListener() }
                // While an ad is already showing, the callback is dropped rather than run.
                if (isShowingAd) {
                    Log.e(logTag, "Ad Showing")
                    return
                }
                if (!isAdAvailable()) {
                    Log.e(logTag, "Ad Not Available not loading")
                    onShowAdCompleteListenerWrap()
                    return
                }
                Log.d(logTag, "Will show ad.")
                val fullScreenContentCallback =
                    AppOpenAdCallback(this, onShowAdCompleteListenerWrap)
                Log.d(logTag, "Showing Ad")
                // A held ad cannot be shown without an activity, so the caller continues and the
                // listener is told the ad failed.
                if (currentActivity == null) {
                    onShowAdCompleteListenerWrap()
                    if (adCallback != null) {
                        adCallback!!.onAdLoadFailed()
                    }
                } else {
                    appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
                    appOpenAd!!.show(currentActivity!!)
                }
            } else {
                onShowAdCompleteListener()
            }
        }

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        App.currentActivity = activity
        // Recorded both here and in the App-wide field, which other classes read.
        currentActivity = activity
        Log.d(logTag, "Activity Created")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.d(logTag, "Activity Destroy")
    }

    override fun onActivityPaused(activity: Activity) {
        Log.d(logTag, "Activity Stopped")
    }

    /**
     * Resuming also updates the reference, so after navigating back it points to the activity on
     * screen.
     */
    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        Log.d(logTag, "Activity Resumed")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.d(logTag, "Activity Save Instance")
    }

    override fun onActivityStarted(activity: Activity) {
        // A load starts only for users who are not subscribed and have app-open ads enabled. With
        // switch-back disabled, it also requires the current activity to be StartingActivity, so
        // for example a non-subscribed user who opens any other screen triggers no load.
        if (!isLoadingAd) {
            if (!App.appSettings.isSubscribedUser(false)
                && App.appSettings.isAppOpenAdEnabled()
                && ((App.appSettings.isSwitchBackAppOpenAdEnabled())
                        || (!App.appSettings.isSwitchBackAppOpenAdEnabled() && currentActivity is StartingActivity))
            ) {
                loadAttempts = 0
                loadAd("YOUR_APP_OPEN_AD_UNIT_ID")
            }
        }
        Log.d(logTag, "onStart")
        Log.d(logTag, "Activity onStart")
    }

    override fun onActivityStopped(activity: Activity) {
        Log.d(logTag, "Activity Stopped")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        Log.d(logTag, "App Background")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // When the app returns to the foreground with an ad loaded, switch back to StartingActivity.
        Log.d(logTag, "App Foreground")
        // The switch-back needs a non-subscribed user, switch-back enabled, a current activity
        // other than StartingActivity, and no interstitial, rewarded or app-open ad showing. It
        // uses the App-wide manager's flag rather than this instance's own.
        if (!App.appSettings.isSubscribedUser(false) && App.appSettings.isSwitchBackAppOpenAdEnabled() && currentActivity !is StartingActivity && !InterstitialAdManager.isShowing && !RewardedVideoAdManager.isShowing && !App.appOpenAdManager!!.isShowingAd) {
            if (isAdAvailable()) {
                Log.d(logTag, "switchBackWorkingB")
                if (shouldSwitchBack) {
                    Log.d(logTag, "switchBackWorkingA")
                    val intent = Intent(
                        currentActivity,
                        StartingActivity::class.java
                    )
                    // Marks the launch so StartingActivity can tell a switch-back apart from a
                    // normal start.
                    intent.putExtra("IsFromSwitchBack", true)
                    ContextCompat.startActivity(currentActivity as Context, intent, null)
                } else {
                    Log.d(logTag, "switchBackWorkingNot")
                    shouldSwitchBack = true
                }
            }
        }
    }

    interface AdLoadListener {
        fun onAdLoaded2()
        fun onAdLoadFailed()
    }


}
