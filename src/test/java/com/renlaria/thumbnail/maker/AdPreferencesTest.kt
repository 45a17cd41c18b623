/*
 * Checks AdPreferences under Robolectric: how ads_enabled and a subscription gate the separate ad
 * switches, and how the app-open launch counter meets its frequency.
 */
package com.renlaria.thumbnail.maker

import android.content.Context
import app.ads.prefs.AdPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdPreferencesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Builds fresh settings, then writes each pair as an Int, or otherwise as a Boolean. commit
     * writes synchronously, so the asserts read the new values. Any other value type fails the
     * cast.
     */
    private fun settings(vararg values: Pair<String, Any>) = AdPreferences().apply {
        initPreferences(context, false)
        val editor = preferences.edit()
        values.forEach { (key, value) -> if (value is Int) editor.putInt(key, value) else editor.putBoolean(key, value as Boolean) }
        editor.commit()
    }

    @Test
    fun adsEnabledGatesEveryAdSwitch() {
        val switches = arrayOf("enableInterstitialAd", "enableRewardedVideoAd", "enableAppOpenAd", "enableSwitchBackAppOpenAd", "enableNativeAd", "enableBannerAd")
        val on = settings(*switches.map { it to true }.toTypedArray(), "ads_enabled" to true)
        assertTrue(on.isInterstitialAdEnabled && on.isRewardedVideoAdEnabled && on.isSwitchBackAppOpenAdEnabled() && on.isNativeAdEnabled && on.isBannerAdEnabled)
        assertTrue(on.canShowAds())

        val off = settings("ads_enabled" to false)
        // ads_enabled set to false is expected to turn every ad type off.
        assertFalse(off.isInterstitialAdEnabled || off.isRewardedVideoAdEnabled || off.isAppOpenAdEnabled || off.isNativeAdEnabled || off.isBannerAdEnabled)
        assertFalse(off.canShowAds())

        // A subscriber sees no ads, even with ads_enabled true.
        val subscribed = settings("ads_enabled" to true).apply { setSubscribedUser(true) }
        assertFalse(subscribed.canShowAds())
        assertTrue(subscribed.isPremium(false))
    }

    @Test
    fun appOpenOnStartFollowsTheLaunchFrequency() {
        val settings = settings("appOpenAdStartUpFrequency" to 2, "appLaunchCounter" to 0)
        // Each call with true is expected to count a launch: with frequency 2 from counter 0, only
        // the second and fourth launches are at the frequency.
        val seen = (1..4).map { settings.initPreferences(context, true); settings.isCounterAtFrequency }
        assertEquals(listOf(false, true, false, true), seen)
        // A call with false is expected not to move the counter, so the answer stays true.
        settings.initPreferences(context, false)
        assertTrue(settings.isCounterAtFrequency)
    }
}
