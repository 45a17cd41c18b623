/*
 * Covers Editor_Activity end to end under native graphics, starting each test from openEditor.
 * openEditor runs CoverImageTask on a 320 × 180 red bitmap for a 1280 × 720 cover and builds the
 * editor from the intent that task starts. The tests add texts and neons, drag them with synthetic
 * touches, style them from the carousels and move sliders. They check that undo and redo walk
 * those changes in order and return to the changed view even after another is selected. Others
 * cover the rewarded-ad watermark, a draft saved and reopened through Home's Drafts list, and
 * export through SaveActivity into My Thumbnails.
 */
package com.renlaria.thumbnail.maker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.common.CoverImageTask
import com.google.android.gms.ads.StandInAds
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import com.renlaria.thumbnail.maker.Activities.Editor.SaveActivity
import com.renlaria.thumbnail.maker.Activities.Editor.customareawork.CustomNeonView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoverEditorTest {

    private fun openEditor(): Editor_Activity {
        val cover = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        CoverImageTask(cover, 1280, 720, true).execute()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // the cover is encoded on a background thread before the editor opens
        for (i in 0 until 100) {
            // Each of up to 100 rounds idles a second of looper time and sleeps 50 ms; it peeks
            // rather than takes, so nextStartedActivity below still returns the editor intent.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            if (app.peekNextStartedActivity() != null) break
            Thread.sleep(50)
        }
        val editor = Robolectric.buildActivity(Editor_Activity::class.java, app.nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        return editor
    }

    private fun addText(editor: Editor_Activity): EditText {
        editor.findViewById<View>(R.id.addTextButton).performClick()
        ShadowLooper.idleMainLooper()
        // The new text is taken as the last child of custom_layout, which relies on addTextButton
        // appending its EditText at the end.
        return editor.custom_layout!!.getChildAt(editor.custom_layout!!.childCount - 1) as EditText
    }

    /**
     * Each event has down and event times of 0 and view-local coordinates; the tests read only the
     * change between DOWN and MOVE, so 100 to 160 is a 60 px drag.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @Test
    fun theCoverShowsAsTheBackgroundAtTheChosenSize() {
        val editor = openEditor()

        val background = editor.findViewById<ImageView>(R.id.coverEditorBackground)
        val shown = (background.drawable as BitmapDrawable).bitmap
        assertEquals(320, shown.width)
        assertEquals(Color.RED, shown.getPixel(10, 10))
        assertTrue(background.width > 0)
        // Cross-multiplied ratio check: width × 720 and height × 1280 may differ by up to 1280,
        // one pixel of height; a width of 1080 gives 777600 against 607 × 1280 = 776960, a gap of
        // 640.
        assertTrue(abs(background.width * 720 - background.height * 1280) <= 1280)
    }

    @Test
    fun aTextIsAddedStyledAndMovedAndTheMoveUndoneAndRedone() {
        val editor = openEditor()
        val text = addText(editor)
        assertEquals(text, editor.currentEditText)
        val canvas = editor.custom_layout!!
        // A new text starts centred in the canvas to within one pixel on both axes.
        assertEquals(canvas.width / 2f, text.x + text.width / 2f, 1f)
        assertEquals(canvas.height / 2f, text.y + text.height / 2f, 1f)
        text.setText("Hello")
        val x = text.x
        touch(text, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(text, MotionEvent.ACTION_MOVE, 160f, 130f)
        touch(text, MotionEvent.ACTION_UP, 160f, 130f)
        // The move from (100, 100) to (160, 130) shifts x by 60; y is not checked here.
        assertEquals(x + 60f, text.x, 0.5f)
        editor.findViewById<View>(R.id.undoButton).performClick()
        // One undo puts the text back at x and one redo reapplies the drag, leaving the typed
        // Hello untouched.
        assertEquals(x, text.x, 0.5f)
        editor.findViewById<View>(R.id.redoButton).performClick()
        assertEquals(x + 60f, text.x, 0.5f)
        assertEquals("Hello", text.text.toString())
        // another text can be added after touching one
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.addTextButton).visibility)

        // the carousels are shown once a text is touched
        ShadowLooper.idleMainLooper()
        val styles = editor.findViewById<RecyclerView>(R.id.textModelsRecycler)
        // Adapter position 1 of textModelsRecycler maps to serif and, in the draft test, position
        // 2 to monospace, so these tests pin the order of that list.
        styles.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(Typeface.create("serif", Typeface.NORMAL), text.typeface)
        // neonsRecyclerView is read from the editor's property rather than by id; its item 0
        // applies the same #FF2BD6 shadow that a new neon starts with.
        editor.neonsRecyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(Color.WHITE, text.currentTextColor)
        assertEquals(Color.parseColor("#FF2BD6"), text.shadowColor)
        assertEquals(12f, text.shadowRadius)
    }

    @Test
    fun aNeonTextIsAddedMovedAndStyledAndTheMoveUndone() {
        val editor = openEditor()
        editor.findViewById<View>(R.id.addNeonButton).performClick()
        ShadowLooper.idleMainLooper()
        // With no text added, the neon is child 0 of custom_layout.
        val neon = editor.custom_layout!!.getChildAt(0) as CustomNeonView
        assertEquals(Color.parseColor("#FF2BD6"), neon.shadowColor)

        val x = neon.x
        touch(neon, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(neon, MotionEvent.ACTION_MOVE, 160f, 130f)
        // Idling between MOVE and UP lets anything the drag posted run before the UP arrives.
        ShadowLooper.idleMainLooper()
        touch(neon, MotionEvent.ACTION_UP, 160f, 130f)
        assertEquals(x + 60f, neon.x, 0.5f)
        // a drag in editing mode is undone to where that drag started
        editor.editingMode = true
        touch(neon, MotionEvent.ACTION_DOWN, 160f, 130f)
        touch(neon, MotionEvent.ACTION_MOVE, 190f, 130f)
        ShadowLooper.idleMainLooper()
        touch(neon, MotionEvent.ACTION_UP, 190f, 130f)
        editor.findViewById<View>(R.id.undoButton).performClick()
        // In editing mode the 30 px drag to 190 is recorded as its own step, so one undo only
        // returns to x + 60, not to x.
        assertEquals(x + 60f, neon.x, 0.5f)
        editor.editingMode = false
        // the carousel, shown once it is touched, styles the neon
        ShadowLooper.idleMainLooper()
        editor.neonsRecyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(Color.parseColor("#E0F7FF"), neon.currentTextColor)
        assertEquals(Color.parseColor("#00B7FF"), neon.shadowColor)
        editor.findViewById<View>(R.id.undoButton).performClick()
        // After the style change, one more undo brings the neon back to x, the position before its
        // first drag.
        assertEquals(x, neon.x, 0.5f)
    }

    @Test
    fun sliderChangesAreUndoneAndRedoneInOrder() {
        val editor = openEditor()
        val text = addText(editor)
        val bar = editor.findViewById<SeekBar>(R.id.rotationSeekBar)
        val listener = shadowOf(bar).onSeekBarChangeListener
        // Each angle is set between onStartTrackingTouch and onStopTrackingTouch, as a user's drag
        // would be, so 0 to 90 and 90 to 180 become two separate undo steps.
        for (angle in listOf(90, 180)) {
            listener.onStartTrackingTouch(bar)
            bar.progress = angle
            listener.onStopTrackingTouch(bar)
        }
        assertEquals(180f, text.rotation)
        val undo = editor.findViewById<View>(R.id.undoButton)
        val redo = editor.findViewById<View>(R.id.redoButton)
        // Undo walks 180, 90, 0 and redo 0, 90, 180, with the seek bar following the restored
        // value.
        undo.performClick(); assertEquals(90f, text.rotation)
        undo.performClick(); assertEquals(0f, text.rotation)
        redo.performClick(); assertEquals(90f, text.rotation)
        redo.performClick(); assertEquals(180f, text.rotation)
        assertEquals(180, bar.progress)

        // with another text selected, an undo goes back to the text that was changed
        val other = addText(editor)
        touch(other, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(other, MotionEvent.ACTION_UP, 10f, 10f)
        assertEquals(other, editor.currentEditText)
        // With other selected, undo still targets text, taking it from 180 to 90 and leaving other
        // at 0.
        undo.performClick()
        assertEquals(90f, text.rotation)
        assertEquals(0f, other.rotation)
        redo.performClick(); assertEquals(180f, text.rotation)
        // reset_eveyThing puts the text's rotation and the bar back to 0.
        editor.findViewById<View>(R.id.reset_eveyThing).performClick()
        assertEquals(0f, text.rotation)
        assertEquals(0, bar.progress)
    }

    @Test
    fun theSlidersActOnATouchedNeonAndItsUndoGoesBackToIt() {
        val editor = openEditor()
        val text = addText(editor)
        // addNeon is called directly with its label and returns the view, bypassing the add
        // button.
        val neon = editor.addNeon("Neon")
        touch(neon, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(neon, MotionEvent.ACTION_UP, 10f, 10f)
        val bar = editor.findViewById<SeekBar>(R.id.opacitySeekBar)
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        // Progress 100 becomes alpha 100 / 255, about 0.392, on the touched neon only, while the
        // earlier text stays at 1.
        listener.onProgressChanged(bar, 100, true)
        assertEquals(100 / 255f, neon.alpha, 0.001f)
        assertEquals(1f, text.alpha)
        // with the text touched since, an undo goes back to the neon
        touch(text, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(text, MotionEvent.ACTION_UP, 10f, 10f)
        // Undo returns the neon to full alpha even though the text was touched after the slider
        // moved.
        editor.findViewById<View>(R.id.undoButton).performClick()
        assertEquals(1f, neon.alpha)
        assertEquals(1f, text.alpha)
    }

    @Test
    fun theWatermarkGoesAfterTheRewardedAdEvenAFailedOneAndLaterEditorsShowNone() {
        // Ads are switched on before the editor is built so that the watermark shows.
        App.appSettings.preferences.edit().putBoolean("ads_enabled", true).commit()
        val editor = openEditor()
        val watermark = editor.findViewById<View>(R.id.water_mark_logo_editor_activity)
        assertEquals(View.VISIBLE, watermark.visibility)
        try {
            // With StandInAds.fill off, the rewarded ad is a failed one and the watermark must
            // still go; finally turns fill back on even if an assertion throws, since the flag is
            // shared by later tests.
            StandInAds.fill = false
            watermark.performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(View.GONE, watermark.visibility)
        } finally {
            StandInAds.fill = true
        }
        // A second editor opened afterwards starts without the watermark, so its removal outlives
        // the activity.
        assertEquals(View.GONE, openEditor().findViewById<View>(R.id.water_mark_logo_editor_activity).visibility)
    }

    @Test
    fun aDraftIsWrittenAndReadBackWhole() {
        val editor = openEditor()
        val text = addText(editor)
        text.setText("Draft")
        touch(text, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(text, MotionEvent.ACTION_MOVE, 140f, 150f)
        touch(text, MotionEvent.ACTION_UP, 140f, 150f)
        ShadowLooper.idleMainLooper()
        // Position 2 gives monospace and neon item 1 gives #E0F7FF text with a #00B7FF shadow;
        // both must survive the round trip through the draft.
        editor.findViewById<RecyclerView>(R.id.textModelsRecycler).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        editor.neonsRecyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The progress is set directly with no tracking calls and must still come back as 140.
        editor.findViewById<SeekBar>(R.id.brightnessSeekBar).progress = 140
        editor.findViewById<View>(R.id.addNeonButton).performClick()
        ShadowLooper.idleMainLooper()
        val x = text.x
        val y = text.y
        // Child 1 is the neon just added, after the text at child 0; its position is compared
        // after reopening.
        val added = editor.custom_layout!!.getChildAt(1)

        editor.findViewById<View>(R.id.saveDraftButton).performClick()
        // Waits up to 100 rounds of 50 ms for the draft save to finish the editor.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (editor.isFinishing) break
            Thread.sleep(50)
        }
        // Home's Drafts list shows it and opens it in the cover editor
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.homeDrafts).performClick()
        val next = shadowOf(home).nextStartedActivity
        // The Drafts screen class is read from the intent's component, so it is never named here;
        // the unchecked cast lets buildActivity accept it.
        val drafts = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        ShadowLooper.idleMainLooper()
        val list = drafts.findViewById<RecyclerView>(R.id.re_darft)
        // Exactly one draft is listed, the one saved above, and tapping it starts the editor.
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val reopened = Robolectric.buildActivity(Editor_Activity::class.java, shadowOf(drafts).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()

        val back = reopened.custom_layout!!.getChildAt(0) as EditText
        assertEquals("Draft", back.text.toString())
        assertEquals(x, back.x, 0.5f)
        assertEquals(y, back.y, 0.5f)
        assertEquals(Typeface.create("monospace", Typeface.NORMAL), back.typeface)
        assertEquals(Color.parseColor("#E0F7FF"), back.currentTextColor)
        assertEquals(Color.parseColor("#00B7FF"), back.shadowColor)
        val neon = reopened.custom_layout!!.getChildAt(1) as CustomNeonView
        assertEquals(Color.parseColor("#FF2BD6"), neon.shadowColor)
        assertEquals(1f, neon.alpha)
        assertEquals(added.x, neon.x, 0.5f)
        assertEquals(added.y, neon.y, 0.5f)
        assertEquals(140, reopened.findViewById<SeekBar>(R.id.brightnessSeekBar).progress)
        val shown = (reopened.findViewById<ImageView>(R.id.coverEditorBackground).drawable as BitmapDrawable).bitmap
        assertEquals(Color.RED, shown.getPixel(10, 10))
        // primaryWidth comes back as the string 1280, the size the cover was opened with.
        assertEquals("1280", reopened.primaryWidth)
    }

    @Test
    fun exportSavesAnImageOfTheChosenSizeThatTheSavedListShowsUnderAWatermarkAnAdRemoves() {
        App.appSettings.preferences.edit().putBoolean("ads_enabled", true).commit()
        val editor = openEditor()
        val text = addText(editor)
        touch(text, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(text, MotionEvent.ACTION_UP, 10f, 10f)
        ShadowLooper.idleMainLooper() // the layout settles after the touch, as before a user's tap
        editor.findViewById<View>(R.id.exportButton).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Export renders before starting SaveActivity, so this loop peeks for its intent for up to
        // 100 rounds of 50 ms.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (app.peekNextStartedActivity() != null) break
            Thread.sleep(50)
        }
        val save = Robolectric.buildActivity(SaveActivity::class.java, app.nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // The saved file must be exactly 1280 × 720 although the background shown is a 320 × 180
        // bitmap, so the export is made at the chosen size, not the bitmap's.
        val saved = BitmapFactory.decodeFile(save.savedImagePath)
        assertEquals(1280, saved.width)
        assertEquals(720, saved.height)
        assertEquals(Color.RED, saved.getPixel(20, 20))
        // no selection frame (R.drawable.border's grey) in the export
        assertEquals(0, IntArray(1280 * 720).also { saved.getPixels(it, 0, 1280, 0, 0, 1280, 720) }.count { it == Color.parseColor("#757575") })
        assertTrue(save.findViewById<ImageView>(R.id.savedImage).drawable is BitmapDrawable)
        assertTrue(saved.getPixel(1200, 680) != Color.RED) // the watermark, until removed
        val watermark = save.findViewById<View>(R.id.water_mark_logo)
        assertEquals(View.VISIBLE, watermark.visibility)
        // Tapping the watermark must clear it from both the saved file and the preview, each
        // re-read at (1200, 680).
        watermark.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, watermark.visibility)
        // the file saved, and the image shown, no longer carry it
        assertEquals(Color.RED, BitmapFactory.decodeFile(save.savedImagePath).getPixel(1200, 680))
        assertEquals(Color.RED, (save.findViewById<ImageView>(R.id.savedImage).drawable as BitmapDrawable).bitmap.getPixel(1200, 680))

        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.homeMyThumbnails).performClick()
        val next = shadowOf(home).nextStartedActivity
        val list = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        ShadowLooper.idleMainLooper()
        // My Thumbnails lists exactly the one exported image.
        assertEquals(1, list.findViewById<RecyclerView>(R.id.my_thumbnails).adapter!!.itemCount)
    }
}
