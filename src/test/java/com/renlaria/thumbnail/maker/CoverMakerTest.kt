/*
 * Follows the flow from Home into RenlaRiaNew's ratio chooser and on to the picker, cropper, AI
 * screen, collage maker and editor. open builds Home, clicks one of its buttons and builds
 * RenlaRiaNew from the intent that click started. The extension helpers tap a preset, count
 * presets and read the ratio label. Each result is passed back by hand with receiveResult, so
 * every hop's request code and extras are checked in turn. The cover path must crop to the chosen
 * ratio and open exactly one editor across an interstitial, the custom path validates typed sizes,
 * and the AI path returns a generated image as the picked one.
 */
package com.renlaria.thumbnail.maker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.InterstitialAdManager
import com.google.android.gms.ads.StandInAds
import com.renlaria.thumbnail.generalMvvm.view.RenlaRiaNew
import com.renlaria.thumbnail.maker.Activities.AiProScreen
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.CollageMakerPortion.NewCollageMaker
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.maker.Activities.ImagePickClass
import com.renlaria.thumbnail.maker.Activities.NewAIScreen
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoverMakerTest {

    private fun open(button: Int): RenlaRiaNew {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(button).performClick()
        return Robolectric.buildActivity(RenlaRiaNew::class.java, shadowOf(home).nextStartedActivity).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }

    private fun RenlaRiaNew.tapRatio(position: Int) {
        findViewById<RecyclerView>(R.id.renlaRiaRecycler).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // A second of looper time lets the label and selection update before they are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    private fun RenlaRiaNew.presets() = findViewById<RecyclerView>(R.id.renlaRiaRecycler).adapter!!.itemCount

    private fun RenlaRiaNew.ratioLabel() = findViewById<TextView>(R.id.renlaRiaRatioView).text.toString()

    @Test
    fun eachModeListsItsPresetsAndTheSelectionGoesOnWithItsSize() {
        val cover = open(R.id.homeCoverMaker)
        // Cover mode lists 19 presets with 2560 X 1440 selected first, and tapping position 1
        // selects 1280 X 720.
        assertEquals(19, cover.presets())
        assertEquals("2560 X 1440", cover.ratioLabel())
        cover.tapRatio(1)
        assertEquals("1280 X 720", cover.ratioLabel())
        cover.findViewById<View>(R.id.renlaRiaDone).performClick()
        val pick = shadowOf(cover).nextStartedActivityForResult
        // Done starts ImagePickClass for a result with request code 202, carrying the size as int
        // extras.
        assertEquals(202, pick.requestCode)
        assertEquals(ImagePickClass::class.java.name, pick.intent.component!!.className)
        assertEquals(1280, pick.intent.getIntExtra("width", 0))
        assertEquals(720, pick.intent.getIntExtra("height", 0))

        val custom = open(R.id.homeCustomThumbnail)
        // Custom mode lists 16 presets labelled by ratio; position 1 is 2:3, which goes to
        // NewCollageMaker as the string extras 1000 and 1500.
        assertEquals(16, custom.presets())
        custom.tapRatio(1)
        assertEquals("2:3", custom.ratioLabel())
        custom.findViewById<View>(R.id.renlaRiaDone).performClick()
        val collage = shadowOf(custom).nextStartedActivity
        assertEquals(NewCollageMaker::class.java.name, collage.component!!.className)
        assertEquals("1000", collage.getStringExtra("width"))
        assertEquals("1500", collage.getStringExtra("height"))
    }

    @Test
    fun aCustomSizeOutOfRangeOrEmptyIsRefusedAndAGoodOneGoesOn() {
        val custom = open(R.id.homeCustomThumbnail)
        custom.findViewById<View>(R.id.renlaRiaCustomSize).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val width = sheet.findViewById<EditText>(R.id.bottomDialogWidth)
        val height = sheet.findViewById<EditText>(R.id.bottomDialogHeight)
        width.setText("99")
        height.setText("")
        sheet.findViewById<View>(R.id.bottomDialogCreate).performClick()
        // 99 is below 100 and the empty height fails too, both flagged with the range text, and
        // nothing starts.
        assertEquals("(100-3000)", width.error)
        assertEquals("(100-3000)", height.error)
        assertNull(shadowOf(custom).nextStartedActivity)

        // 3000 and 100 sit exactly on the two bounds and are accepted, so the range is inclusive
        // at both ends.
        width.setText("3000")
        height.setText("100")
        sheet.findViewById<View>(R.id.bottomDialogCreate).performClick()
        val collage = shadowOf(custom).nextStartedActivity
        assertEquals(NewCollageMaker::class.java.name, collage.component!!.className)
        assertEquals("3000", collage.getStringExtra("width"))
        assertEquals("100", collage.getStringExtra("height"))
    }

    @Test
    fun aPickedImageIsCroppedToTheRatioAndOpensTheEditorOnceAfterTheInterstitial() {
        // All three ad flags are committed on before opening, so the cover flow reaches the
        // interstitial.
        App.appSettings.preferences.edit().putBoolean("ads_enabled", true).putBoolean("enableInterstitialAd", true)
            .putBoolean("interstitialRenlaRia", true).commit()
        val cover = open(R.id.homeCoverMaker)
        cover.tapRatio(1)
        cover.findViewById<View>(R.id.renlaRiaDone).performClick()
        val pickRequest = shadowOf(cover).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ImagePickClass::class.java, pickRequest.intent).setup().get()
        // pickGallery opens a GET_CONTENT chooser; answering it with a 400 × 400 PNG makes the
        // picker finish with its own result, which is then relayed to cover.
        picker.findViewById<View>(R.id.pickGallery).performClick()
        val gallery = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        val photo = File(picker.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertTrue(picker.isFinishing)

        shadowOf(cover).receiveResult(pickRequest.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        val cropRequest = shadowOf(cover).nextStartedActivityForResult
        // Request code 203 starts CropImageActivity, whose crop button writes a file and returns
        // its path as the result data; 400 wide at 16:9 gives 400 × 9 / 16 = 225 high.
        assertEquals(203, cropRequest.requestCode)
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, cropRequest.intent).setup().get()
        cropper.findViewById<View>(R.id.crop_image_menu_crop).performClick()
        val cropped = BitmapFactory.decodeFile(shadowOf(cropper).resultIntent.data!!.path)
        assertEquals(400, cropped.width)
        assertEquals(225, cropped.height)

        // an interstitial is ready; the one after it finds no fill
        InterstitialAdManager.isAdReady(cover)
        ShadowLooper.idleMainLooper()
        StandInAds.fill = false
        // finally restores fill even if the relay throws, since StandInAds.fill is shared across
        // tests.
        val editors = try {
            shadowOf(cover).receiveResult(cropRequest.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
            // the cover is encoded on a background thread before the editor opens; wait for more
            (0 until 40).mapNotNull {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
                Thread.sleep(50)
                shadowOf(cover).nextStartedActivity?.takeIf { it.component?.className == Editor_Activity::class.java.name }
            }
        } finally {
            StandInAds.fill = true
        }
        assertEquals(1, editors.size)
        // After the flow InterstitialAdManager.listener must be null, and the single editor intent
        // carries from=cover, the 1280 × 720 size and background_check true.
        assertNull(InterstitialAdManager.listener)
        val editor = editors[0]
        assertEquals(Editor_Activity::class.java.name, editor.component!!.className)
        assertEquals("cover", editor.getStringExtra("from"))
        assertEquals(1280, editor.getIntExtra("width", 0))
        assertEquals(720, editor.getIntExtra("height", 0))
        assertTrue(editor.getBooleanExtra("background_check", false))
    }

    @Test
    fun anAiImageMadeFromThePickerIsThePickedImage() {
        // Only this test in the class starts StandInServer, ahead of the AI screen's generate
        // step.
        StandInServer.start()
        val cover = open(R.id.homeCoverMaker)
        // Stores a credit count of 1 through AiProScreen before the AI screen is reached.
        AiProScreen.saveCredits(cover, 1)
        cover.findViewById<View>(R.id.renlaRiaDone).performClick()
        val pickRequest = shadowOf(cover).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(ImagePickClass::class.java, pickRequest.intent).setup().get()
        picker.findViewById<View>(R.id.pickAiImage).performClick()
        val aiRequest = shadowOf(picker).nextStartedActivityForResult
        val ai = Robolectric.buildActivity(NewAIScreen::class.java, aiRequest.intent).setup().get()
        ai.findViewById<EditText>(R.id.aiPrompt).setText("a lighthouse at dusk")
        ai.findViewById<View>(R.id.aiGenerate).performClick()
        // Waits first for the generated image to appear, then for Use to finish the AI screen.
        waitFor { ai.findViewById<ImageView>(R.id.aiResult).drawable != null }
        ai.findViewById<View>(R.id.aiUse).performClick()
        waitFor { ai.isFinishing }

        shadowOf(picker).receiveResult(aiRequest.intent, shadowOf(ai).resultCode, shadowOf(ai).resultIntent)
        assertTrue(picker.isFinishing)
        val file = File(shadowOf(ai).resultIntent.getStringExtra("filePath")!!)
        // The picker turns the AI screen's filePath extra into a file URI string in uri_key, the
        // same extra a gallery pick yields, and cover then asks for a crop with 203.
        assertEquals(Uri.fromFile(file).toString(), shadowOf(picker).resultIntent.getStringExtra("uri_key"))
        shadowOf(cover).receiveResult(pickRequest.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(203, shadowOf(cover).nextStartedActivityForResult.requestCode)
    }

    /** Lets the clock and the network threads run until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        // Each of up to 300 rounds advances the main looper's clock by 500 ms, running any tasks
        // that fall due, then sleeps 20 ms for other threads. That allows about 150 seconds of
        // looper time before the AssertionError.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
