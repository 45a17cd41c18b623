/*
 * Exercises NewCollageMaker under native graphics, opened with the string width and height extras
 * that a custom size produces. The tests scroll the layout strip to choose a grid and check that
 * the aspect area keeps the requested ratio. They fill slot 1 through the ImagePickClass result
 * path and clear it again, and check that the heart mask clips its slot. One test follows Continue
 * through the empty-collage toast and the interstitial to the editor, then reads the collage back
 * from the encodedCover preference. Another draws a bare ShapeOfView before it has a size.
 */
package com.renlaria.thumbnail.maker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Base64
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.CollageMakerPortion.NewCollageMaker
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import com.renlaria.thumbnail.maker.Activities.ImagePickClass
import com.renlaria.thumbnail.maker.CustomLayouts.CollageView.CollageView
import com.github.florent37.shapeofview.ShapeOfView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollageTest {

    /** Opens the collage maker with the intent that RatioPicker's custom size builds (1280 × 720 unless told). */
    private fun open(width: String = "1280", height: String = "720"): NewCollageMaker {
        // Width and height travel as strings, matching the string extras CoverMakerTest sees
        // RenlaRiaNew send to this screen.
        val intent = Intent(RuntimeEnvironment.getApplication(), NewCollageMaker::class.java)
            .putExtra("width", width).putExtra("height", height)
        // A second of main-looper time lets posted layout and strip callbacks settle before any
        // test reads sizes.
        return Robolectric.buildActivity(NewCollageMaker::class.java, intent).setup().get()
            .also { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
    }

    /** Scrolls the layout strip until its item [position] stops in the middle. */
    private fun scrollStripTo(maker: NewCollageMaker, position: Int) {
        val strip = maker.findViewById<RecyclerView>(R.id.collage_layouts)
        // Scrolls by position times the first child's width, so every strip item is taken to be as
        // wide as the first; for position 6 that is six item widths from the start.
        strip.scrollBy(position * strip.getChildAt(0).width, 0)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** Clicks slot 1's camera icon and answers the picker with a 40 × 30 photo. */
    private fun pickPhoto(maker: NewCollageMaker) {
        maker.findViewById<View>(R.id.camera).performClick()
        val started = shadowOf(maker).nextStartedActivityForResult
        assertEquals(ImagePickClass::class.java.name, started.intent.component!!.className)
        // Slot 1 must start ImagePickClass with request code 100, and the reply carries the photo
        // as a uri_key string extra rather than as intent data.
        assertEquals(100, started.requestCode)
        val file = File(maker.cacheDir, "photo.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(maker).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("uri_key", Uri.fromFile(file).toString()))
    }

    @Test
    fun theStripChoosesAFourPhotoGridAtTheChosenRatio() {
        val maker = open()
        scrollStripTo(maker, 6)
        val area = maker.findViewById<RelativeLayout>(R.id.mainAspectArea)
        assertTrue(area.width > 0)
        // The height must be width × 720 / 1280 within one pixel of rounding; a 1080-pixel width
        // gives 607, since 607.5 is truncated.
        assertTrue(abs(area.height - area.width * 720 / 1280) <= 1)
        listOf(R.id.collage, R.id.collage2, R.id.collage3, R.id.collage4).forEach { assertNotNull(area.findViewById<CollageView>(it)) }
        // Strip position 6 yields exactly four CollageView slots, so a fifth id must be absent.
        assertNull(area.findViewById<CollageView>(R.id.collage5))
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    fun aTallRatioCloseToSquareStaysWithinThePhonesWidth() {
        val area = open("1080", "1440").findViewById<RelativeLayout>(R.id.mainAspectArea)
        // The qualifiers give a 360 dp xxhdpi screen, 1080 px wide; a 3:4 portrait ratio must
        // still leave the area narrower than that, with height width × 4 / 3.
        assertTrue(area.width in 1 until area.resources.displayMetrics.widthPixels)
        assertTrue(abs(area.height - area.width * 4 / 3) <= 1)
    }

    @Test
    fun aMaskDrawableSetBeforeTheViewHasASizeDrawsWithoutACrash() {
        val shape = ShapeOfView(RuntimeEnvironment.getApplication())
        shape.setDrawable(ColorDrawable(Color.BLACK))
        // Drawing onto a Canvas with no bitmap before any measure passes as long as nothing
        // throws; there is no assertion.
        shape.draw(Canvas())
    }

    @Test
    fun aPickedPhotoLandsInItsSlotAndRemoveClearsIt() {
        val maker = open()
        pickPhoto(maker)
        val slot = maker.findViewById<CollageView>(R.id.collage)
        // The slot holds the 40 × 30 picked bitmap at its own width, and the camera icon hides
        // once the slot is filled.
        assertEquals(40, (slot.drawable as BitmapDrawable).bitmap.width)
        assertEquals(View.GONE, maker.findViewById<View>(R.id.camera).visibility)

        maker.findViewById<View>(R.id.update).performClick()
        assertNull(slot.drawable)
        // Removing must clear both the view and the value currentImage1 returns, then swap the
        // update button back for the camera icon.
        assertNull(NewCollageMaker.currentImage1())
        assertEquals(View.VISIBLE, maker.findViewById<View>(R.id.camera).visibility)
        assertEquals(View.GONE, maker.findViewById<View>(R.id.update).visibility)
    }

    @Test
    fun theHeartMaskClipsTheSecondPhoto() {
        val maker = open()
        scrollStripTo(maker, 4)
        val shape = maker.findViewById<View>(R.id.my_shape)
        val drawn = Bitmap.createBitmap(shape.width, shape.height, Bitmap.Config.ARGB_8888)
        shape.draw(Canvas(drawn))
        // Position 4 selects a layout containing my_shape; the clip is detected by a fully
        // transparent corner pixel and a fully opaque centre.
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)))
        assertEquals(255, Color.alpha(drawn.getPixel(shape.width / 2, shape.height / 2)))
    }

    @Test
    fun continueRefusesAnEmptyCollageThenHandsTheCollageToTheEditorAfterTheAd() {
        val maker = open()
        maker.findViewById<View>(R.id.collage_continue).performClick()
        assertEquals(maker.getString(R.string.collage_empty), ShadowToast.getTextOfLatestToast())

        // a user without premium, with the collage interstitial switched on
        App.appSettings.preferences.edit().putBoolean("ads_enabled", true).putBoolean("enableInterstitialAd", true)
            .putBoolean("interstitialCollageMaker", true).commit()
        pickPhoto(maker)
        maker.findViewById<View>(R.id.collage_continue).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var editor: Intent? = null
        // the render is encoded on a background thread (CoverImageTask)
        for (i in 0 until 300) {
            // Up to 300 rounds of 100 ms, about 30 seconds; nextStartedActivity is consumed when
            // read, so the last non-null intent is kept until the editor's appears.
            if (editor?.component?.className == Editor_Activity::class.java.name) break
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
            editor = app.nextStartedActivity ?: editor
        }
        assertEquals(Editor_Activity::class.java.name, editor!!.component!!.className)
        assertEquals(1280, editor.getIntExtra("width", 0))
        assertEquals(720, editor.getIntExtra("height", 0))
        // The rendered collage reaches the editor as Base64 in the encodedCover preference, not in
        // the intent; decoded, it must be as wide as the aspect area and red at the centre from
        // the photo.
        val encoded = Base64.decode(App.appSettings.preferences.getString("encodedCover", ""), Base64.DEFAULT)
        val collage = BitmapFactory.decodeByteArray(encoded, 0, encoded.size)
        val area = maker.findViewById<View>(R.id.mainAspectArea)
        assertEquals(area.width, collage.width)
        assertEquals(Color.RED, collage.getPixel(collage.width / 2, collage.height / 2))
    }
}
