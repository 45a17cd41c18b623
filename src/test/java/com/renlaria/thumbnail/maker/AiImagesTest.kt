/*
 * Drives the AI image flow under Robolectric: from the home screen to NewAIScreen, through the
 * AiProScreen paywall that sells credits, then generation, saving and handing back a result, plus
 * the older AiImageScreen. Purchases are completed or left unpaid through StandInStore, and
 * generation runs against StandInServer, whose threads the tests wait on by idling the main
 * looper. Every opened activity is tracked for teardown.
 */
package com.renlaria.thumbnail.maker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.billing.flow.BillingUtils
import com.android.billingclient.api.StandInStore
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.AiImageScreen
import com.renlaria.thumbnail.maker.Activities.AiProScreen
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.maker.Activities.NewAIScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AiImagesTest {

    /**
     * Started before each test, since the screens' image results come from its URLs.
     */
    @Before
    fun startServer() = StandInServer.start()

    private val opened = ArrayList<ActivityController<*>>()

    /** Closes the screens, so that none of them hears the next test's purchases. */
    @After
    fun close() {
        opened.forEach { it.pause().stop().destroy() }
        StandInStore.reset()
    }

    /**
     * Tracked before setup, so teardown reaches the screen even when a later step fails. setup
     * runs it to the resumed state, and the idle runs whatever it posted.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get().also { ShadowLooper.idleMainLooper() }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // Consumes the intent that from started, checks its target class, and reopens it with that
        // intent so its extras come along. An implicit intent would fail on the null component.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return open(type, intent)
    }

    private fun aiScreen(): NewAIScreen {
        val home = open(HomeActivity::class.java)
        home.findViewById<View>(R.id.homeAiImages).performClick()
        return next(home, NewAIScreen::class.java)
    }

    /** Lets the clock and the network threads run until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        // At most 300 rounds, 150 seconds of main-looper time in all, with 20 ms real sleeps so
        // that other threads get to run.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun networkUp() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Tells each registered network callback that a network is up; the paywall's price is
        // checked only after this.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        ShadowLooper.idleMainLooper()
    }

    private fun buyCredits() {
        val paywall = open(AiProScreen::class.java)
        // One completed credit purchase; the paywall is expected to finish on it.
        StandInStore.completePurchase("inapp_ai_art")
        ShadowLooper.idleMainLooper()
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun withoutCreditsThePaywallOpensAndOnlyACompletedPurchaseAddsCredits() {
        val screen = aiScreen()
        screen.findViewById<View>(R.id.aiGenerate).performClick()
        // An empty prompt stops at a toast and starts no screen; peek leaves the queue of started
        // activities untouched.
        assertEquals(screen.getString(R.string.ai_empty_prompt), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).peekNextStartedActivity())

        screen.findViewById<EditText>(R.id.aiPrompt).setText("a red fox")
        screen.findViewById<View>(R.id.aiGenerate).performClick()
        val paywall = next(screen, AiProScreen::class.java)
        networkUp()
        assertEquals("$59.99", paywall.findViewById<TextView>(R.id.aiProPrimaryPrice).text)

        // Starting the purchase flow alone adds nothing and keeps the paywall open.
        paywall.findViewById<View>(R.id.aiProPrimaryButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, AiProScreen.getCredits(paywall))
        assertFalse(paywall.isFinishing)

        StandInStore.completePurchase("inapp_ai_art")
        ShadowLooper.idleMainLooper()
        // One purchase of inapp_ai_art gives 20 credits and closes the paywall, without granting a
        // subscription or lifetime access.
        assertEquals(20, AiProScreen.getCredits(paywall))
        assertTrue(paywall.isFinishing)
        assertFalse(App.appSettings.isSubscribedUser(false) || App.appSettings.isLifetimePurchased)
        assertTrue(BillingUtils.skuDetails.isEmpty())

        // The finished paywall is destroyed here and dropped from the list, so teardown doesn't
        // close it twice and it doesn't hear the next purchase.
        opened.removeAt(opened.lastIndex).pause().stop().destroy()
        buyCredits()
        // Credits add up, 20 + 20 = 40, and read the same through the destroyed paywall, so they
        // outlive the screen.
        assertEquals(40, AiProScreen.getCredits(paywall))
    }

    @Test
    fun aPromptIsGeneratedPolledShownAndHandedBack() {
        buyCredits()
        val screen = aiScreen()
        screen.findViewById<EditText>(R.id.aiPrompt).setText("a lighthouse at dusk")
        screen.findViewById<View>(R.id.aiGenerate).performClick()
        assertEquals(View.VISIBLE, screen.binding.statusLayout.visibility)

        waitFor { screen.findViewById<ImageView>(R.id.aiResult).drawable != null }
        assertTrue(screen.generatedImages[0].startsWith(StandInServer.url("/ai/images/")))
        assertEquals(View.GONE, screen.binding.statusLayout.visibility)
        assertEquals(View.VISIBLE, screen.binding.bottomPanel.visibility)
        // One generation costs one credit: 20 - 1 = 19.
        assertEquals(19, AiProScreen.getCredits(screen))

        screen.findViewById<View>(R.id.aiSave).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "File Saved to:DCIM/ThumbnailMaker" }

        screen.findViewById<View>(R.id.aiUse).performClick()
        waitFor { screen.isFinishing }
        // Use ends the screen with RESULT_OK and a filePath extra naming a non-empty file.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(File(shadowOf(screen).resultIntent.getStringExtra("filePath")!!).length() > 0)
    }

    @Test
    fun aPromptClearedWhileGeneratingFailsWithOneToast() {
        buyCredits()
        val screen = aiScreen()
        val prompt = screen.findViewById<EditText>(R.id.aiPrompt)
        prompt.setText("a red fox")
        screen.findViewById<View>(R.id.aiGenerate).performClick()
        // the next poll sends an empty prompt, which the API answers with an "error" status
        screen.binding.closeButton.performClick()
        prompt.requestFocus()
        waitFor { ShadowToast.shownToastCount() > 0 }
        // After the first toast, ten 50 ms rounds give any further toast time to show before the
        // count is checked.
        repeat(10) { Thread.sleep(50); ShadowLooper.idleMainLooper() }
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(screen.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
        assertFalse(prompt.hasFocus())
        // The failure leaves the prompt unfocused and generation available again.
        assertTrue(screen.binding.generateLabel.isEnabled)
    }

    @Test
    fun theOlderScreenShowsAResult() {
        buyCredits()
        val ai = aiScreen()
        ai.findViewById<View>(R.id.aiOlderScreen).performClick()
        val screen = next(ai, AiImageScreen::class.java)
        // Child 1 is the second category, expected to be Cartoon; this needs at least two children
        // laid out.
        screen.findViewById<RecyclerView>(R.id.aiImageCategories).getChildAt(1).performClick()
        assertEquals("Cartoon", screen.mainBinding.categoryLabel.text)
        screen.findViewById<EditText>(R.id.aiImagePrompt).setText("a castle in the clouds")
        screen.mainBinding.generateButton.performClick()
        assertEquals(View.VISIBLE, screen.mainBinding.progress.visibility)

        waitFor { screen.mainBinding.resultImage.drawable != null }
        assertEquals(View.GONE, screen.mainBinding.progress.visibility)
        assertEquals(19, AiProScreen.getCredits(screen))

        screen.mainBinding.buyButton.performClick()
        ShadowLooper.idleMainLooper()
        // The buy button only starts the inapp_ai_art flow, which StandInStore leaves unpaid, so
        // the credit count stays at 19.
        assertEquals(listOf("purchase flow of inapp_ai_art: left unpaid"), ShadowLog.getLogsForTag("BillingClient").map { it.msg })
        assertEquals(19, AiProScreen.getCredits(screen))
    }
}
