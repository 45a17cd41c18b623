/*
 * Exercises the home screen's gallery entries and two ImageUtils helpers. open clicks a home
 * button, takes the Intent that the click started and builds whatever activity class it names, so
 * the tests follow the app's own routing. Files are written under the app's external "thumbnails"
 * directory before a screen opens. png copies the bytes of a PNG in the project tree so the lists
 * see images that can be decoded. Assertions cover list counts, newest-first order by
 * last-modified time, the extras passed onward and the empty-state views.
 */
package com.renlaria.thumbnail.maker

import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.graphics.Canvas
import android.graphics.Color
import android.provider.DocumentsContract
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageUtils
import app.gallery.GalleryActivity
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.maker.Activities.PreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryTest {

    private val home by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup().get() }

    private fun open(button: Int): Activity {
        home.findViewById<View>(button).performClick()
        // nextStartedActivity returns the most recent intent that the home activity started. open
        // fails at !! if the click started nothing.
        val next = shadowOf(home).nextStartedActivity
        // Class.forName on the component name lets the same helper build any target. The unchecked
        // cast assumes the class is an Activity.
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }

    /**
     * The relative source path resolves against the test JVM's working directory. Parent
     * directories are created before the write, so nested draft paths work.
     */
    private fun png(file: File) = file.apply { parentFile!!.mkdirs(); writeBytes(File("stubs/standin/data/cdn/thumbnails/gaming/gaming1.png").readBytes()) }

    @Test
    fun aViewIsCapturedAndAPickedDownloadGivesItsPath() {
        var drawnOn: Thread? = null
        // drawnOn records which thread called onDraw.
        val view = object : View(home) { override fun onDraw(canvas: Canvas) { drawnOn = Thread.currentThread() } }
            .apply { setBackgroundColor(Color.RED); layout(0, 0, 20, 10) }
        // (10, 5) is the centre of the 20 by 10 view, which must come out as the red background.
        assertEquals(Color.RED, ImageUtils.captureView(view)?.getPixel(10, 5))
        // Drawing must happen on the calling thread, before captureView returns.
        assertEquals(Thread.currentThread(), drawnOn)

        val downloads = "com.android.providers.downloads.documents"
        // Registering a provider for PROVIDER_INTERFACE with this authority makes
        // DocumentsContract treat URIs under it as document URIs.
        shadowOf(home.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = downloads; packageName = "downloads"; name = "Downloads" } })
        val path = "/storage/emulated/0/Download/cover.png"
        // A "raw:" document id must yield the path after the prefix.
        assertEquals(path, ImageUtils.getRealPathFromUri(home, DocumentsContract.buildDocumentUri(downloads, "raw:$path")))
        // An "msf:" id has no path in it, so the helper must return null.
        assertNull(ImageUtils.getRealPathFromUri(home, DocumentsContract.buildDocumentUri(downloads, "msf:12")))
    }

    @Test
    fun savedThumbnailsShowNewestFirstAndOpenThePreview() {
        // With nothing saved yet, the empty-state illustration is shown.
        assertEquals(View.VISIBLE, open(R.id.homeMyThumbnails).findViewById<View>(R.id.illustration).visibility)

        val save = File(home.getExternalFilesDir("thumbnails"), "save")
        // The timestamps 1000 and 2000 make new.png the newer of the two files.
        png(File(save, "old.png")).setLastModified(1000)
        val newest = png(File(save, "new.png")).apply { setLastModified(2000) }
        val saved = open(R.id.homeMyThumbnails)
        assertEquals(View.GONE, saved.findViewById<View>(R.id.illustration).visibility)
        val list = saved.findViewById<RecyclerView>(R.id.my_thumbnails)
        assertEquals(2, list.adapter!!.itemCount)
        // Position 0 must be new.png. Tapping it starts PreviewActivity with that file's path in
        // "imagePreviewActv".
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val preview = shadowOf(saved).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(newest.absolutePath, preview.getStringExtra("imagePreviewActv"))
    }

    @Test
    fun aTemplateDraftOpensInItsEditorAndDeletingItEmptiesTheList() {
        val draft = File(home.getExternalFilesDir("thumbnails"), ".thumbnail/Draft/incomplete")
        // The draft thumbnail and its "File/Draft-1.txt" JSON share the name Draft-1. The JSON
        // marks the draft as a template, which must route the tap to EditorScreen.
        val thumb = png(File(draft, "Thumbs/Draft-1.png"))
        File(draft, "File/Draft-1.txt").apply { parentFile!!.mkdirs(); writeText("{\"is_template\":true}") }
        val drafts = open(R.id.homeDrafts)
        val list = drafts.findViewById<RecyclerView>(R.id.re_darft)
        assertEquals(1, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val editor = shadowOf(drafts).nextStartedActivity
        assertEquals(EditorScreen::class.java.name, editor.component!!.className)
        assertEquals(thumb.absolutePath, editor.getStringExtra("draftPath"))

        // Deleting must remove the thumbnail file, hide the list and show the empty text.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.draftDelete).performClick()
        assertEquals(false, thumb.exists())
        assertEquals(View.VISIBLE, drafts.findViewById<View>(R.id.textView8).visibility)
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun theListsShowWhatWasSavedMeanwhileOnceEach() {
        home.findViewById<View>(R.id.homeDrafts).performClick()
        // The drafts screen is built directly and set up while no draft exists yet.
        val drafts = Robolectric.buildActivity(GalleryActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        png(File(home.getExternalFilesDir("thumbnails"), ".thumbnail/Draft/incomplete/Thumbs/Draft-1.png"))
        // A draft written after setup must appear once the screen goes through pause and resume.
        drafts.pause().resume()
        assertEquals(View.VISIBLE, drafts.get().findViewById<View>(R.id.re_darft).visibility)
        assertEquals(View.GONE, drafts.get().findViewById<View>(R.id.textView8).visibility)

        png(File(home.getExternalFilesDir("thumbnails"), "save/a.png"))
        val fragments = (open(R.id.homeMyThumbnails) as FragmentActivity).supportFragmentManager
        val saved = fragments.fragments[0]
        // Detaching and re-attaching rebuilds the fragment's view. The count must stay at 1, so a
        // reload does not add the file twice.
        fragments.beginTransaction().detach(saved).commitNow()
        fragments.beginTransaction().attach(saved).commitNow()
        assertEquals(1, saved.requireView().findViewById<RecyclerView>(R.id.my_thumbnails).adapter!!.itemCount)
    }
}
