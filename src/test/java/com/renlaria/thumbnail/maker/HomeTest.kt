/*
 * Drives HomeActivity through the back-press exit dialog and its rating prompt, clearing
 * downloaded data, the paywall purchase, an action gated on remote config and the side-menu
 * toggle. home is built lazily and the looper idled once, so each test starts from a settled
 * screen. Purchases are recorded in StandInStore and App.appSettings, which outlive a single test,
 * so StandInStore is reset after each one. Dialogs are found through Robolectric's latest-dialog
 * shadows, so each check reads the dialog opened by the step just before it.
 */
package com.renlaria.thumbnail.maker

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import app.cloudfront.download.CloudDownloader
import app.common.AppUtils
import app.dialogs.ExitDialog
import com.android.billingclient.api.StandInStore
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.subscriptionModule.view.SubscriptionActivityView
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import com.yarolegovich.slidingrootnav.util.ActionBarToggleAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() } }

    @After
    fun forgetPurchases() = StandInStore.reset()

    @Test
    fun backAsksBeforeExitAndYesLeaves() {
        // Back goes through the dispatcher, so the activity's registered back callbacks receive
        // it.
        home.onBackPressedDispatcher.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as ExitDialog
        assertTrue(dialog.isShowing)
        // "No" closes the dialog and leaves the activity running.
        dialog.findViewById<TextView>(R.id.no_btn_exit).performClick()
        assertFalse(home.isFinishing)

        home.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as ExitDialog).findViewById<TextView>(R.id.yes_btn_exit).performClick()
        assertTrue(home.isFinishing)
    }

    @Test
    fun exitDialogOffersTheRating() {
        home.onBackPressedDispatcher.onBackPressed()
        (ShadowDialog.getLatestDialog() as ExitDialog).findViewById<TextView>(R.id.draft_btn_exit).performClick()
        val rating = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(rating.isShowing)
        assertTrue(rating.findViewById<TextView>(R.id.goToRate) != null)
        assertFalse(home.isFinishing)
    }

    @Test
    fun clearDataDeletesDownloadedFontsAndTemplates() {
        val storage = CloudDownloader.getStorageDirectory(home)
        // Fonts and synced templates are created beside a Drafts file. Only the first two must be
        // removed.
        val font = File("$storage/Fonts/fonts_1/a.ttf").apply { parentFile!!.mkdirs(); writeText("font") }
        val template = File("$storage/templates_synched/templates/1/t.json").apply { parentFile!!.mkdirs(); writeText("{}") }
        val kept = File("$storage/Drafts/d.png").apply { parentFile!!.mkdirs(); writeText("draft") }

        home.findViewById<TextView>(R.id.homeClearData).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The looper runs so any work queued by the confirmation finishes before the files and the
        // toast are checked.
        ShadowLooper.idleMainLooper()

        assertFalse(font.exists())
        assertFalse(template.exists())
        assertTrue(kept.exists())
        assertEquals(home.getString(R.string.str_data_cleared), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun paywallShowsPricesAndAPurchaseReturnsOk() {
        home.findViewById<TextView>(R.id.homePremium).performClick()
        // The premium entry is started for a result, with request code 101.
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(101, request.requestCode)
        val paywall = Robolectric.buildActivity(SubscriptionActivityView::class.java, request.intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("$1.99", paywall.findViewById<TextView>(R.id.subscriptionNewWeeklyPrice).text)
        assertEquals("$59.99", paywall.findViewById<TextView>(R.id.lifeTimePrice).text)
        // The monthly plan is selected before the user taps anything.
        assertTrue(paywall.findViewById<View>(R.id.subscriptionMonthlyLayout).isSelected)

        paywall.findViewById<TextView>(R.id.subscriptionNewPurchase).performClick()
        ShadowLooper.idleMainLooper()
        // Tapping purchase only launches the flow. The screen stays open until the store reports a
        // completed purchase.
        assertFalse(paywall.isFinishing)
        StandInStore.completePurchase("monthly_id")
        ShadowLooper.idleMainLooper()
        assertTrue(paywall.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).resultCode)
        // The completed monthly purchase must finish with RESULT_OK and set isPurchased.
        assertTrue(App.appSettings.isPurchased)
    }

    @Test
    fun withoutRemoteConfigTheGatedActionWaitsAndSaysSo() {
        // Remote config is pointed at a file that does not exist, and finally clears the property
        // so later tests read the default.
        System.setProperty("standin.remoteconfig", "/nonexistent/values.json")
        try {
            var ran = false
            // home.let forces the lazy activity to be created first, so toasts shown while home
            // starts are not counted.
            val toasts = home.let { ShadowToast.shownToastCount() }
            AppUtils.runIfInternetAvailable(home) { ran = true }
            ShadowLooper.idleMainLooper()
            assertFalse(ran)
            assertEquals(home.getString(R.string.error_conn), ShadowToast.getTextOfLatestToast())
            // Exactly one new toast, the connection error, and the block never runs.
            assertEquals(toasts + 1, ShadowToast.shownToastCount())
        } finally {
            System.clearProperty("standin.remoteconfig")
        }
    }

    @Test
    fun theActionBarToggleOpensAndClosesTheSideMenu() {
        val menu = SlidingRootNavLayout().apply { isMenuClosed = true }
        // The toggle drives the sliding menu through the adapter. The same string id serves for
        // both the open and close descriptions.
        val toggle = ActionBarDrawerToggle(home, ActionBarToggleAdapter(home).apply { setAdaptee(menu) }, R.string.error_conn, R.string.error_conn)
        // Each home-item selection flips the menu, from closed to open and then back to closed.
        toggle.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertFalse(menu.isMenuClosed)
        toggle.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(menu.isMenuClosed)
    }
}
