package com.renlaria.thumbnail.maker

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cloudfront.download.CloudDownloader
import app.dialogs.TemplateBottomSheet
import com.google.android.ads.nativetemplates.TemplateView
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.maker.Models.SubTemplatesEnum
import com.renlaria.thumbnail.maker.adapters.TemporarySubTemplatesAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class TemplatesTest {

    private lateinit var home: HomeActivity
    private val storage get() = CloudDownloader.getStorageDirectory(home)

    @Before
    fun openHome() {
        StandInServer.start()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { File("$storage/DynamicData/s3_templates_synched1.json").exists() }
        App.appSettings.preferences.edit().putBoolean("ads_enabled", true).putBoolean("enableNativeAd", true)
            .putInt("nativeAdInterval", 2).commit()
    }

    /** Runs the main looper, with the downloads' threads, until the check holds. */
    private fun waitFor(check: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun clickThrough(from: Activity, view: View): Activity {
        view.performClick()
        val next = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
    }

    private fun openCategory(): Activity {
        val templates = clickThrough(home, home.findViewById(R.id.homeTemplates))
        val categories = templates.findViewById<LinearLayout>(R.id.templateCategories)
        // the downloaded catalogue, not the bundled one (which holds Gaming only)
        assertEquals(listOf("Gaming", "Vlog"), (0 until categories.childCount).map { (categories.getChildAt(it) as TextView).text.toString() })
        return clickThrough(templates, categories.getChildAt(0))
    }

    @Test
    fun categoryGridHoldsItsTemplatesAndAnAdSlotEveryInterval() {
        val grid = openCategory().findViewById<RecyclerView>(R.id.templatesGrid)
        ShadowLooper.idleMainLooper()
        val items = (grid.adapter as TemporarySubTemplatesAdapter).items
        assertEquals(listOf(SubTemplatesEnum.ADS, SubTemplatesEnum.TEMPLATES, SubTemplatesEnum.TEMPLATES, SubTemplatesEnum.ADS), items.map { it.type })
        assertEquals(StandInServer.url("/cdn/thumbnails/gaming/gaming2.png"), items[2].path)
        assertEquals("Ad", (grid.findViewHolderForAdapterPosition(0)!!.itemView as TemplateView).text.toString().take(2))
    }

    @Test
    fun aTemplateDownloadsItsFilesAndOpensTheEditor() {
        val category = openCategory()
        val grid = category.findViewById<RecyclerView>(R.id.templatesGrid)
        ShadowLooper.idleMainLooper()
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val sheet = ShadowDialog.getLatestDialog() as TemplateBottomSheet
        sheet.findViewById<View>(R.id.templateUse)!!.performClick()

        var editor: Intent? = null
        waitFor { shadowOf(category).nextStartedActivity?.also { editor = it } != null }
        assertEquals(EditorScreen::class.java.name, editor!!.component!!.className)
        assertEquals("yes", editor!!.getStringExtra("fromTemp"))
        assertEquals("gaming", editor!!.getStringExtra("cat_name"))
        assertEquals(1, editor!!.getIntExtra("temp_id", 0))
        val templates = "$storage/templates_synched/templates/gaming"
        assertEquals("$templates/Assets/gamingbg1.png", editor!!.getStringExtra("bgPath"))
        assertTrue(File("$templates/gaming1.json").length() > 0)
        assertTrue(File("$templates/Assets/star.png").length() > 0)
        val cdn = StandInServer.data("cdn")
        assertArrayEquals(File(cdn, "Fonts/fonts_new/Arvo-Bold.ttf").readBytes(), File("$storage/Fonts/fonts_new/Arvo-Bold.ttf").readBytes())
        assertTrue(!sheet.isShowing)

        // the editor shows the template: its label as an editable text in its font, its image
        val canvas = Robolectric.buildActivity(EditorScreen::class.java, editor).setup().get().findViewById<FrameLayout>(R.id.editorCanvas)
        val texts = (0 until canvas.childCount).map { canvas.getChildAt(it) }.filterIsInstance<EditText>()
        assertEquals(listOf("GAMING 1"), texts.map { it.text.toString() })
        assertTrue(texts[0].typeface != null && texts[0].currentTextColor == Color.WHITE)
        val scale = canvas.resources.displayMetrics.widthPixels / 1000f
        assertEquals((600 * scale).toInt(), (texts[0].layoutParams as FrameLayout.LayoutParams).topMargin)
        assertEquals(3, canvas.childCount)
    }

    @Test
    fun aTemplateWithoutTextsOpensTheEditorAndOneWithAMissingImageSaysSo() {
        val category = openCategory()
        val grid = category.findViewById<RecyclerView>(R.id.templatesGrid)
        ShadowLooper.idleMainLooper()
        val json = File("$storage/templates_synched/templates/gaming/gaming1.json").apply { parentFile!!.mkdirs() }
        fun use(image: String): TemplateBottomSheet {
            json.writeText("""{"document":{"objects":{"view":{"subviews":{"label":[],"imageView":{"_image":"$image",""" +
                """"rect":{"_x":"0","_y":"0","_width":"1000","_height":"1000"}}}}}}}""")
            grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            return (ShadowDialog.getLatestDialog() as TemplateBottomSheet).also { it.findViewById<View>(R.id.templateUse)!!.performClick() }
        }

        use("gaming bg 1")
        var editor: Intent? = null
        waitFor { shadowOf(category).nextStartedActivity?.also { editor = it } != null }
        assertEquals("$storage/templates_synched/templates/gaming/Assets/gamingbg1.png", editor!!.getStringExtra("bgPath"))

        val sheet = use("no such image")
        waitFor { !sheet.isShowing }
        assertEquals(category.getString(R.string.temp_not_avail), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFileAskedForAgainWhileItDownloadsIsHandedOverOnlyWhole() {
        val whole = File(StandInServer.data("cdn"), "Backgrounds/bg_2.png").readBytes()
        val handed = ArrayList<ByteArray>()
        val callback = object : CloudDownloader.DownloadCallback {
            override fun fileAlreadyDownloaded(file: File) { handed += file.readBytes() }
            override fun onCompleted(file: File) { handed += file.readBytes() }
            override fun onFailure() {}
        }
        repeat(2) { CloudDownloader.downloadFile("Backgrounds/bg_2.png", home, callback) }
        val url = URL(StandInServer.url("/cdn/Backgrounds/bg_2.png"))
        repeat(2) { CloudDownloader.downloadToPath("$storage/copy/bg_2.png", url, callback) }
        waitFor { handed.size == 4 }
        handed.forEach { assertArrayEquals(whole, it) }
    }
}
