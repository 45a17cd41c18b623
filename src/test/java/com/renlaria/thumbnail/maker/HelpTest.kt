/*
 * Checks the help screens. The FAQ lists categories and swaps to a category's answers on a tap,
 * the upload-steps screen shows five images and closes on back, and the feedback mail names the
 * app version. open clicks a view, asserts that the started intent names the expected class and
 * builds that activity from the same intent. texts reads the logo_text label of each child
 * currently laid out in a list.
 */
package com.renlaria.thumbnail.maker

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.EmailIntentHelper
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.maker.Activities.YoutubeSteps
import com.renlaria.thumbnail.maker.Utilities.help.models.FaqsNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpTest {

    /** Clicks [id] on [from] and opens the screen that it starts. */
    private fun <T : android.app.Activity> open(from: android.app.Activity, id: Int, type: Class<T>): T {
        from.findViewById<View>(id).performClick()
        val next: Intent = shadowOf(from).nextStartedActivity
        // The check runs before the build, so a wrong route fails with the class names compared
        // rather than a later lookup error.
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get()
    }

    /**
     * Only child views that are already attached are read, so a list must be laid out before it is
     * passed in.
     */
    private fun texts(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.logo_text).text.toString() }

    @Test
    fun faqShowsCategoriesAndATapShowsThatCategorysAnswers() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val faq = open(home, R.id.homeHelp, FaqsNew::class.java)
        val cats = faq.findViewById<RecyclerView>(R.id.cats)
        assertEquals(listOf("General Questions", "Import", "Billing"), texts(cats))

        // Child 1 is "Import", which the title check below confirms.
        cats.getChildAt(1).performClick()
        val answers = faq.findViewById<RecyclerView>(R.id.answers)
        // measure(0, 0) means UNSPECIFIED in both directions, and the 1000 by 2000 layout gives
        // room for the answer rows to attach.
        answers.measure(0, 0); answers.layout(0, 0, 1000, 2000)
        assertEquals(View.GONE, cats.visibility)
        assertEquals(View.VISIBLE, answers.visibility)
        assertEquals("Import", faq.findViewById<TextView>(R.id.questionText).text.toString())
        val shown = texts(answers)
        assertEquals(2, shown.size)
        // Each answer starts with its number, a leading space and a colon.
        assertTrue(shown[0], shown[0].startsWith(" 1: How do I add my own photo?"))
        assertTrue(shown[1], shown[1].startsWith(" 2: "))
    }

    @Test
    fun uploadStepsShowTheirFiveImages() {
        val faq = Robolectric.buildActivity(FaqsNew::class.java).setup().get()
        val steps = open(faq, R.id.faqUploadSteps, YoutubeSteps::class.java)
        listOf(R.id.youtubeDialogImage1, R.id.youtubeDialogImage2, R.id.youtubeDialogImage3, R.id.youtubeDialogImage4, R.id.youtubeDialogImage5)
            .forEach { assertTrue(steps.findViewById<ImageView>(it).drawable is BitmapDrawable) }
        steps.findViewById<View>(R.id.back_btn).performClick()
        assertTrue(steps.isFinishing)
    }

    @Test
    fun feedbackMailNamesTheAppVersion() {
        var chooser: Intent? = null
        // The chooser intent reaches the lambda. The mail itself is the chooser's EXTRA_INTENT.
        EmailIntentHelper.sendFeedbackEmail { chooser = it }
        val mail = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Thumbnail Maker - 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
