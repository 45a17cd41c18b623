package com.renlaria.thumbnail.maker

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.cloudfront.download.CloudDownloader
import app.net.unsplash.UnsplashAdapter
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.maker.Activities.UnSplashApiScreen
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UnsplashTest {

    @Before
    fun startStandIn() = StandInServer.start()

    /** Opens the screen from Home's entry. */
    private fun open(): UnSplashApiScreen {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.homeUnsplash).performClick()
        return Robolectric.buildActivity(UnSplashApiScreen::class.java, shadowOf(home).nextStartedActivity).setup().get()
    }

    /** Runs the main thread until the condition holds: the stand-in answers on its own threads. */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    private fun ids(list: RecyclerView) = (list.adapter as UnsplashAdapter).imageList.orEmpty().map { it.id }

    private fun photos(vararg numbers: Int) = numbers.map { "p%02d".format(it) }

    @Test
    fun firstPageShowsAndScrollingToTheEndLoadsTheNextPages() {
        val list = open().binding.secondList
        waitFor { list.adapter!!.itemCount == 10 }
        assertEquals(photos(*(1..10).toList().toIntArray()), ids(list))

        list.scrollToPosition(9)
        waitFor { list.adapter!!.itemCount == 20 }
        list.scrollToPosition(19)
        waitFor { list.adapter!!.itemCount == 24 }
        assertEquals(photos(*(1..24).toList().toIntArray()), ids(list))
    }

    @Test
    fun searchShowsTheMatchesOrSaysThatNoneMatch() {
        val screen = open()
        val binding = screen.binding
        waitFor { binding.secondList.adapter!!.itemCount == 10 }

        binding.searchInput.setText("mountain")
        waitFor { binding.firstList.visibility == View.VISIBLE }
        assertEquals(photos(1, 7, 17, 23), ids(binding.firstList))
        assertEquals(View.GONE, binding.secondList.visibility)

        binding.searchInput.setText("zebra")
        waitFor { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.unsplash_no_match) }
        assertEquals(0, binding.firstList.adapter!!.itemCount)

        binding.closeButton.performClick()
        assertEquals(View.GONE, binding.firstList.visibility)
        assertEquals(View.VISIBLE, binding.secondList.visibility)
    }

    @Test
    fun aPickDownloadsThePhotoAndOpensItAndTheAuthorOpensTheProfile() {
        val screen = open()
        val list = screen.binding.secondList
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView

        row.findViewById<View>(R.id.image_item).performClick()
        waitFor { shadowOf(screen).peekNextStartedActivity() != null }
        val viewer = shadowOf(screen).nextStartedActivity
        val file = File(CloudDownloader.getStorageDirectory(screen), "Unsplash/p02.jpg")
        assertArrayEquals(File(StandInServer.data("unsplash"), "p02.png").readBytes(), file.readBytes())
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals(FileProvider.getUriForFile(screen, "${screen.packageName}.unsplash", file), viewer.data)
        assertEquals(View.GONE, screen.binding.footerLayout.visibility)

        row.findViewById<View>(R.id.Name).performClick()
        val profile = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, profile.action)
        assertTrue(profile.dataString!!.startsWith("https://unsplash.com/@bencarter?"))
    }

    @Test
    fun aPickForTheScreenThatAskedHandsTheFileBack() {
        val controller = Robolectric.buildActivity(UnSplashApiScreen::class.java)
        val screen = controller.get()
        shadowOf(screen).setCallingActivity(ComponentName(screen, HomeActivity::class.java))
        controller.setup()
        val list = screen.binding.secondList
        waitFor { list.findViewHolderForAdapterPosition(0) != null }

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.image_item).performClick()
        waitFor { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val file = File(CloudDownloader.getStorageDirectory(screen), "Unsplash/p01.jpg")
        assertEquals(Uri.fromFile(file), shadowOf(screen).resultIntent.data)
        assertTrue(file.length() > 0)
    }
}
