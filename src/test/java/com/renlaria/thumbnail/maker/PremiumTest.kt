/*
 * Covers how purchases are routed, launched, completed and recorded. Tests open premium screens or
 * pick plans and complete purchases with StandInStore.completePurchase. They then idle the looper
 * so the billing listeners run before checking finishing state, result codes, App.appSettings
 * flags and the sku sets in BillingUtils. launched recovers the launched product ids from
 * BillingClient log lines, in launch order. premiumScreenFromHome follows Home's premium button to
 * whichever screen the current state routes to. StandInStore is reset after each test because
 * purchase state outlives the test instance.
 */
package com.renlaria.thumbnail.maker

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import app.ai.observers.PremiumPlanAction
import app.billing.flow.BillingUtils
import app.billing.flow.ProductLoader
import app.billing.flow.SubscribedSkuCallback
import app.billing.flow.SubscribedListLogger
import app.billing.flow.SubscribedSkuCheckCallback
import app.common.AppUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.StandInStore
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.maker.Activities.NewPremium
import com.renlaria.thumbnail.maker.Activities.NewProScreenUsa
import com.renlaria.thumbnail.subscriptionModule.view.SubscriptionActivityView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    @After
    fun forgetPurchases() = StandInStore.reset()

    private fun idle() = ShadowLooper.idleMainLooper()

    /**
     * For each BillingClient log message, the text between "of " and the next ":" is taken, and
     * the list keeps the log order.
     */
    private fun launched() = ShadowLog.getLogsForTag("BillingClient").map { it.msg.substringAfter("of ").substringBefore(":") }

    /** Home's premium entry, as the app routes it for the current purchase state. */
    private fun premiumScreenFromHome(): Intent {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }
        home.findViewById<View>(R.id.homePremium).performClick()
        // Only the intent is returned. The caller builds the screen, so it can change preferences
        // first.
        return shadowOf(home).nextStartedActivityForResult.intent
    }

    @Test
    fun lifetimeOwnersReachThePremiumScreensWhichShowTheStorePrices() {
        // A lifetime purchase is completed and idled before Home is opened, so the routing sees
        // isLifetimePurchased.
        StandInStore.completePurchase("life_time_id_new")
        idle()
        assertTrue(App.appSettings.isLifetimePurchased)

        val usa = premiumScreenFromHome()
        assertEquals(NewProScreenUsa::class.java.name, usa.component!!.className)
        val pro = Robolectric.buildActivity(NewProScreenUsa::class.java, usa).setup().get().also { idle() }
        // Each label joins the plan name with its store price.
        assertEquals("Weekly $1.99", pro.findViewById<TextView>(R.id.proWeekly).text)
        assertEquals("Yearly $29.99", pro.findViewById<TextView>(R.id.proYearly).text)
        assertEquals("Lifetime $59.99", pro.findViewById<TextView>(R.id.proLifetime).text)

        // Setting "usa_pro_screen" to true sends the same button to NewPremium instead.
        AppUtils.setBooleanPreference("usa_pro_screen", true)
        val intent = premiumScreenFromHome()
        assertEquals(NewPremium::class.java.name, intent.component!!.className)
        val premium = Robolectric.buildActivity(NewPremium::class.java, intent).setup().get()
        idle()
        // NewPremium shows its plan popup as it starts.
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        assertEquals("$4.99", popup.findViewById<TextView>(R.id.price_name_1).text)
        assertEquals("$1.99", popup.findViewById<TextView>(R.id.price_name_2).text)
        assertEquals("$29.99", popup.findViewById<TextView>(R.id.price_name_3).text)
        assertEquals("$59.99", popup.findViewById<TextView>(R.id.price_name_4).text)
        // The weekly figures match $4.99 over 4 weeks (1.2475, about 1.25) and $29.99 over 52
        // weeks (0.5767, about 0.58).
        assertEquals("USD 1.25 / week", popup.findViewById<TextView>(R.id.bablu_1).text)
        assertEquals("USD 0.58 / week", popup.findViewById<TextView>(R.id.bablu_2).text)
        // Closing the popup must finish the screen.
        popup.findViewById<View>(R.id.cross_btn).performClick()
        idle()
        assertTrue(premium.isFinishing)
    }

    @Test
    fun onlyACompletedPurchaseUnlocksAndItIsAcknowledgedOnce() {
        val premium = Robolectric.buildActivity(NewPremium::class.java).setup().get().also { idle() }
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<View>(R.id.weekly_plan).performClick()
        // The weekly plan is chosen and its flow is launched, but no purchase is completed.
        popup.findViewById<View>(R.id.area_purchase).performClick()
        idle()
        assertEquals(listOf(AppUtils.weeklyProductId), launched())
        assertFalse(popup.isShowing)
        assertTrue(premium.isFinishing)
        // The screen finishes with RESULT_CANCELED and the user stays unsubscribed.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(premium).resultCode)
        assertFalse(App.appSettings.isSubscribedUser(false))

        val buying = Robolectric.buildActivity(NewPremium::class.java).setup().get().also { idle() }
        // A purchase completed while a fresh screen is open must finish it with RESULT_OK, even
        // with no tap on that screen.
        StandInStore.completePurchase(AppUtils.weeklyProductId)
        idle()
        assertTrue(buying.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(buying).resultCode)
        assertTrue(App.appSettings.isSubscribedUser(false))
        assertTrue(App.appSettings.preferences.getBoolean("watermarkRemoved", false))
        assertFalse(App.appSettings.isLifetimePurchased)
        // The log must show exactly one "acknowledged" line, so a purchase seen by several
        // listeners is acknowledged only once.
        assertEquals(1, ShadowLog.getLogsForTag("BillingHelper").count { it.msg.startsWith("acknowledged") })
        assertEquals(setOf(AppUtils.weeklyProductId), BillingUtils.acknowledgedSubscribedSkus)
    }

    @Test
    fun homesLifetimeOfferBuysTheLifetimeProductAndGoesOnceBought() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }
        home.findViewById<View>(R.id.homeLifetime).performClick()
        idle()
        assertEquals(listOf(AppUtils.lifetimeProductId), launched())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.homeLifetime).visibility)
        StandInStore.completePurchase(AppUtils.lifetimeProductId)
        idle()
        assertEquals(View.GONE, home.findViewById<View>(R.id.homeLifetime).visibility)
        assertTrue(App.appSettings.isLifetimePurchased)
    }

    @Test
    fun theFourPlansLaunchTheFourProducts() {
        val premium = Robolectric.buildActivity(NewPremium::class.java).setup().get().also { idle() }
        (0..3).forEach { PremiumPlanAction(it, premium).invoke() }
        idle()
        assertEquals(listOf(AppUtils.weeklyProductId, AppUtils.monthlyProductId, AppUtils.yearlyProductId, AppUtils.lifetimeProductId), launched())

        // commit writes at once, so the flag is in place before the next call reads it.
        App.appSettings.preferences.edit().putBoolean("UsaInAppExp", true).commit()
        PremiumPlanAction(3, premium).invoke()
        idle()
        // With "UsaInAppExp" set, plan 3 launches the product id held in the life_time string.
        assertEquals(premium.getString(R.string.life_time), launched().last())
        // Launching a flow alone does not subscribe the user.
        assertFalse(App.appSettings.isSubscribedUser(false))
    }

    @Test
    fun thePaywallsLifetimeTileShowsTheLifetimeProduct() {
        val paywall = Robolectric.buildActivity(SubscriptionActivityView::class.java).setup().get().also { idle() }
        val trial = paywall.findViewById<TextView>(R.id.subscriptionGeneralFreeTrialText)
        paywall.findViewById<View>(R.id.subscriptionYearlyLayout).performClick()
        // The yearly tile shows a one-week trial text with the yearly price.
        assertEquals("Try free for 1 week then $29.99/year", trial.text)
        paywall.findViewById<View>(R.id.lifeTimeLayout).performClick()
        // The lifetime tile empties the trial text.
        assertEquals("", trial.text.toString())
        assertEquals("$59.99", paywall.findViewById<TextView>(R.id.lifeTimePrice).text)
    }

    @Test
    fun theProScreenTellsOfALostNetworkAndClosesOnAPurchase() {
        val pro = Robolectric.buildActivity(NewProScreenUsa::class.java).setup().get().also { idle() }
        val message = pro.findViewById<TextView>(R.id.proConnectionMessage)
        val cm = pro.getSystemService(ConnectivityManager::class.java)
        // Every network callback that the screen registered is told the network was lost, and
        // later that it is available again.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        idle()
        assertEquals(View.VISIBLE, message.visibility)
        assertEquals(pro.getString(R.string.internet_connectivity), message.text)
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        idle()
        assertEquals(View.GONE, message.visibility)

        pro.findViewById<View>(R.id.proMonthly).performClick()
        idle()
        // Clicking a plan only launches it. The screen closes once the purchase completes.
        assertFalse(pro.isFinishing)
        StandInStore.completePurchase(AppUtils.monthlyProductId)
        idle()
        assertTrue(pro.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pro).resultCode)
    }

    @Test
    fun listCallbacksKeepOwnedAndAcknowledgedSkusApart() {
        val found = ArrayList<Boolean>()
        val subscription = StandInStore.completePurchase("monthly_id")
        // A direct call with the purchase records monthly_id as subscribed, but not yet as
        // acknowledged.
        SubscribedSkuCallback({ found += it }, Ref.BooleanRef(), "monthly_id")(listOf(subscription))
        assertEquals(setOf("monthly_id"), BillingUtils.subscribedSkus)
        assertTrue(BillingUtils.acknowledgedSubscribedSkus.isEmpty())
        // The second check queries owned subscriptions through ProductLoader's client for
        // "yearly_id". After idling, monthly_id counts as acknowledged.
        ProductLoader.billingClient!!.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, owned ->
            SubscribedSkuCallback({ found += it }, Ref.BooleanRef(), "yearly_id")(owned)
        }
        idle()
        assertEquals(setOf("monthly_id"), BillingUtils.acknowledgedSubscribedSkus)
        // found gets true from the check looking for monthly_id, then false from the one looking
        // for yearly_id.
        assertEquals(listOf(true, false), found)

        // acknowledgeSkuEnabled is shared, so finally restores it for later tests.
        BillingUtils.acknowledgeSkuEnabled = false
        try {
            val lifetime = StandInStore.completePurchase("life_time")
            SubscribedSkuCheckCallback({ found += it }, Ref.BooleanRef(), "life_time")(listOf(lifetime))
            ProductLoader.billingClient!!.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, owned -> SubscribedListLogger(owned) }
            idle()
            assertEquals(setOf("life_time"), BillingUtils.skuDetails)
            // With acknowledgement off, the in-app "life_time" purchase is recorded in skuDetails
            // but not in acknowledgedSkuDetails.
            assertTrue(BillingUtils.acknowledgedSkuDetails.isEmpty())
            assertTrue(found.last())
        } finally {
            BillingUtils.acknowledgeSkuEnabled = true
        }
    }

    @Test
    fun aStoreFailureShowsTheBillingError() {
        val premium = Robolectric.buildActivity(NewPremium::class.java).setup().get().also { idle() }
        // The shared client is replaced with a new one built without further setup, so the launch
        // for plan 1 ends in a billing error.
        ProductLoader.billingClient = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build()
        PremiumPlanAction(1, premium).invoke()
        idle()
        // The toast is str_billing_error formatted with 2. The purchasing flag is cleared and the
        // screen stays open.
        assertEquals(premium.getString(R.string.str_billing_error, 2), ShadowToast.getTextOfLatestToast())
        assertFalse(ProductLoader.CurrentlyPurchaingSub)
        assertFalse(premium.isFinishing)
    }
}
