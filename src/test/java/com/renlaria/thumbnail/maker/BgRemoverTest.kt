/*
 * Drives the background remover screen under Robolectric, with StandInServer started before each
 * test. pick opens the remover from Home, answers its content picker with a temp file and waits
 * until the remover reports it has finished. A 40 × 40 PNG with a plain light border round a red
 * square must come back with the border transparent and the square opaque. That result is saved in
 * the app's BGRemover folder, shown, and handed back as the filePath extra. A text file must
 * instead raise the upload error toast and leave the picker usable again.
 */
package com.renlaria.thumbnail.maker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.renlaria.thumbnail.maker.Activities.BgRemover
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class BgRemoverTest {

    @Before
    fun startServer() = StandInServer.start()

    /**
     * Polls done() every 20 ms for up to 20 seconds and idles the main looper each round so posted
     * callbacks run; the final assertTrue makes a timeout fail the test instead of returning
     * quietly.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        assertTrue(done())
    }

    /** Opens the remover from Home and picks the file through the system picker. */
    private fun pick(photo: File): BgRemover {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.homeBgRemover).performClick()
        // The remover is built from the intent Home actually started, so it gets the same extras a
        // real launch would.
        val remover = Robolectric.buildActivity(BgRemover::class.java, shadowOf(home).nextStartedActivity).setup().get()
        remover.binding.leftLayout.performClick()
        val request = shadowOf(remover).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(remover).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        waitFor { remover.isFinished }
        return remover
    }

    @Test
    fun thePlainBorderBecomesTransparentAndTheResultIsSavedShownAndHandedBack() {
        val photo = File.createTempFile("photo", ".png")
        val image = BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB)
        // Pixels with x and y both in 10..29 form a 20 × 20 red square; the 10-pixel frame around
        // it is the flat 0xF8F8F8.
        for (x in 0 until 40) for (y in 0 until 40) image.setRGB(x, y, if (x in 10..29 && y in 10..29) 0xFF0000 else 0xF8F8F8)
        ImageIO.write(image, "png", photo)

        val remover = pick(photo)
        waitFor { remover.binding.iconView.drawable != null }
        val result = remover.downloadedFile!!
        assertEquals(File(remover.getExternalFilesDir(null), "BGRemover"), result.parentFile)
        val cut = ImageIO.read(result)
        // ushr 24 keeps only the alpha byte, so 0 means the corner pixel (2, 2) inside the border
        // became fully transparent, while (20, 20) inside the square stays opaque red.
        assertEquals(0, cut.getRGB(2, 2) ushr 24)
        assertEquals(0xFFFF0000.toInt(), cut.getRGB(20, 20))
        assertEquals(View.GONE, remover.findViewById<View>(R.id.bgRemoverProgress).visibility)

        remover.binding.rightLayout.performClick()
        assertTrue(remover.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(remover).resultCode)
        assertEquals(result.absolutePath, shadowOf(remover).resultIntent.getStringExtra("filePath"))
    }

    @Test
    fun aRefusedUploadShowsTheErrorAndThePickerOpensAgain() {
        val notAnImage = File.createTempFile("notes", ".txt").apply { writeText("no picture here") }
        val remover = pick(notAnImage)
        assertEquals("Image not upload", ShadowToast.getTextOfLatestToast())
        assertNull(remover.downloadedFile)
        assertEquals(View.GONE, remover.findViewById<View>(R.id.bgRemoverProgress).visibility)
        remover.binding.leftLayout.performClick()
        assertNotNull(shadowOf(remover).nextStartedActivityForResult)
    }
}
