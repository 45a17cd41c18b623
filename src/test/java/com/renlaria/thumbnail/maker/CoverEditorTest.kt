package com.renlaria.thumbnail.maker

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.common.CoverImageTask
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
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

    @Test
    fun theCoverShowsAsTheBackgroundAtTheChosenSize() {
        val cover = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        CoverImageTask(cover, 1280, 720, true).execute()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // the cover is encoded on a background thread before the editor opens
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            if (app.peekNextStartedActivity() != null) break
            Thread.sleep(50)
        }
        val editor = Robolectric.buildActivity(Editor_Activity::class.java, app.nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()

        val background = editor.findViewById<ImageView>(R.id.coverEditorBackground)
        val shown = (background.drawable as BitmapDrawable).bitmap
        assertEquals(320, shown.width)
        assertEquals(Color.RED, shown.getPixel(10, 10))
        assertTrue(background.width > 0)
        assertTrue(abs(background.width * 720 - background.height * 1280) <= 1280)
    }
}
