/*
 * Tests the app's start path: the splash hands over to Home, a network the device reports makes
 * the app fetch its remote settings, a purchase completed through StandInStore turns ads off, and
 * a return from the background sends Home back to the splash for the app-open ad. Each test builds
 * its activities with Robolectric controllers and drains the main looper after each step, so that
 * work posted there runs before the checks. App keeps its settings in static members, so purchases
 * are cleared after every test.
 */
package com.renlaria.thumbnail.maker

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import app.ads.InterstitialAdManager
import com.android.billingclient.api.StandInStore
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.maker.Activities.StartingActivity
import androidx.startup.InitializationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Read on each use rather than kept, since Robolectric gives each test a fresh application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    /**
     * Runs after every test, so a purchase completed in one test does not leave the next one
     * subscribed.
     */
    @After
    fun forgetPurchases() = StandInStore.reset()

    /** A network comes up, as the device reports it: App's listener fetches the remote config. */
    private fun networkComesUp() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Calls onAvailable on every callback registered with the shadowed ConnectivityManager, so
        // only listeners already registered, such as App's, hear of it; the idle then runs what
        // they post.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun splashOpensHome() {
        val splash = Robolectric.buildActivity(StartingActivity::class.java).setup().get()
        // Advancing the clock by exactly SPLASH_MILLIS lets the splash's delayed hand-over run;
        // with a shorter idle nextStartedActivity would be null.
        ShadowLooper.idleMainLooper(StartingActivity.SPLASH_MILLIS, TimeUnit.MILLISECONDS)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("IsAppLaunch", false))
        assertTrue(splash.isFinishing)

        // Home is built from the splash's own intent, and the check below expects Home to have
        // removed the IsAppLaunch extra from it during setup.
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.homePremium).visibility)
        assertFalse(home.intent.hasExtra("IsAppLaunch"))
    }

    @Test
    fun remoteConfigReachesSettings() {
        // Before any network the settings report interstitials off; only after the fetch are they
        // on, with a native ad interval of 6.
        assertFalse(App.appSettings.isInterstitialAdEnabled())
        networkComesUp()
        assertTrue(App.appSettings.isInterstitialAdEnabled())
        assertEquals(6, App.preferenceSingleton.getNativeAdInterval())
    }

    @Test
    fun unpaidUserGetsAdsAndLifetimePurchaseRemovesThem() {
        networkComesUp()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(App.appSettings.isSubscribedUser(true))
        // Called for its side effect of loading an interstitial, which the following idle lets
        // finish.
        InterstitialAdManager.isAdReady(home)
        ShadowLooper.idleMainLooper()
        assertNotNull(InterstitialAdManager.interstitialAd)

        // The click alone must not subscribe; only completing the purchase of life_time_id_new
        // does, after which ads are off and the premium entry is gone.
        home.findViewById<View>(R.id.homeLifetime).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(App.appSettings.isSubscribedUser(true))
        StandInStore.completePurchase("life_time_id_new")
        ShadowLooper.idleMainLooper()
        assertTrue(App.appSettings.isSubscribedUser(false))
        assertFalse(App.appSettings.canShowAds())
        assertEquals(View.GONE, home.findViewById<View>(R.id.homePremium).visibility)
    }

    @Test
    fun returningToTheAppSwitchesBackToTheSplashForTheAd() {
        // the system starts the manifest's providers; ProcessLifecycleOwner starts from one
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // The network comes up before Home is built, so the app-open ad is already available when
        // the check below runs.
        networkComesUp()
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        assertTrue(App.appOpenAdManager.isAdAvailable())
        controller.pause().stop()
        // ProcessLifecycleOwner reports the move to the background with a delay after the last
        // stop, so the one-second idle lets that report run before the activity starts again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        controller.start().resume()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(StartingActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("IsFromSwitchBack", false))

        // A splash opened with IsFromSwitchBack is expected to finish at once and leave no ad
        // showing.
        val splash = Robolectric.buildActivity(StartingActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(splash.isFinishing)
        assertFalse(App.appOpenAdManager.isShowingAd)
    }
}
