/*
 * Tests the template editor end to end: placing stickers, banners and imported images on the
 * canvas, filtering the background, saving and reopening drafts, watermark removal, saving an
 * image, text styling, font download, undo and redo, and the Layers panel. Before each test the
 * gaming template's files are copied from StandInServer's data into the app's download storage,
 * saved preferences are cleared, and EditorScreen is built on template 1 with its background path.
 * Helpers wait for background work, lay out lists so their rows exist, find pager pages by
 * fragment tag, and collect the clip-arts on the canvas. Native graphics mode keeps real pixels in
 * bitmaps, which the filter, import and save checks read back.
 */
package com.renlaria.thumbnail.maker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.Rect
import android.graphics.Typeface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.SliderLayoutManager
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.CustomPaletteView
import org.robolectric.shadows.ShadowDialog
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.cloudfront.download.CloudDownloader
import app.common.ThumbnailLists
import app.editor.layers.adapter.LayerAdapter
import app.editor.layers.adapter.LayerTouchCallback
import com.google.android.gms.ads.StandInAds
import com.google.android.material.tabs.TabLayout
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import com.renlaria.thumbnail.maker.Activities.ImagePickClass
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.CustomLayouts.ClipArtTemplate
import com.renlaria.thumbnail.maker.CustomLayouts.LogoControlsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TemplateEditorTest {

    /**
     * Reassigned when the draft test reopens the editor, which is why editor and watermark are
     * getters reading the current controller.
     */
    private lateinit var controller: ActivityController<EditorScreen>
    private val editor get() = controller.get()
    private val watermark get() = editor.findViewById<View>(R.id.water_mark_logo_editor)

    /** The editor on the downloaded gaming template, started with the intent TemplateDownloader builds. */
    @Before
    fun openTemplate() {
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        val templates = CloudDownloader.getStorageDirectory(app) + "/templates_synched/templates/gaming"
        // Overwrite is on, so files left from an earlier run are replaced rather than causing a
        // failure.
        File(StandInServer.data("cdn"), "templates_synched/templates/gaming").copyRecursively(File(templates), true)
        // Clearing the preferences gives each test the default ad and subscription settings; the
        // watermark test then sets its own flags.
        App.appSettings.preferences.edit().clear().commit()
        controller = Robolectric.buildActivity(EditorScreen::class.java, Intent(app, EditorScreen::class.java)
            .putExtra("fromTemp", "yes").putExtra("cat_name", "gaming").putExtra("temp_id", 1)
            .putExtra("bgPath", "$templates/Assets/gamingbg1.png")).setup()
        ShadowLooper.idleMainLooper()
    }

    private fun waitFor(check: () -> Boolean) {
        // Up to 200 rounds of a looper drain and a 50 ms sleep, about 10 seconds, so posts from
        // background downloads get to run; the check comes after each drain, and the helper throws
        // AssertionError if it never passes.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (check()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun row(list: RecyclerView, position: Int): View {
        ShadowLooper.idleMainLooper()
        // A RecyclerView makes no rows until measured and laid out, so an exact 1080 by 800 pass
        // is forced; getChildAt(position) matches the adapter position only because the list is
        // unscrolled and the wanted row fits in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 800)
        return list.getChildAt(position)
    }

    /**
     * Throws if no fragment has the tag or its view is not yet created.
     */
    private fun page(tag: String) = editor.supportFragmentManager.findFragmentByTag(tag)!!.requireView()

    /**
     * Keeps only ClipArtTemplate children in canvas order, so index 0 is the earliest placed and
     * the last index the newest.
     */
    private fun clipArts() = editor.findViewById<FrameLayout>(R.id.editorCanvas).let { canvas ->
        (0 until canvas.childCount).map(canvas::getChildAt).filterIsInstance<ClipArtTemplate>()
    }

    @Test
    fun aStickerAndABannerGoOnTheCanvasAndTheLogoControlsChangeThem() {
        editor.findViewById<View>(R.id.editorStickers).performClick()
        ShadowLooper.idleMainLooper()
        row(page("f0") as RecyclerView, 0).performClick()
        // The clip-art appears asynchronously, so the count is polled rather than checked right
        // after the click.
        waitFor { clipArts().size == 1 }
        assertTrue(clipArts()[0].imagePath.endsWith("Stickers/thumbs/reaction/1.png"))

        // The second tab shows the banner list; a banner row opens the brands page, whose first
        // item is what goes on the canvas.
        page("stickers").findViewById<TabLayout>(R.id.mainActivityTabLayout).getTabAt(1)!!.select()
        row(page("stickers").findViewById(R.id.reTextBanner), 0).performClick()
        ShadowLooper.idleMainLooper()
        row(page("brands").findViewById(R.id.bgbrands_recyclerView), 0).performClick()
        waitFor { clipArts().size == 2 }
        val banner = clipArts()[1]
        assertTrue(banner.imagePath.endsWith("Thumbnails/Brands/radial/1.png"))
        assertTrue(banner.stickerImageView.drawable != null)

        val controls = editor.findViewById<LogoControlsView>(R.id.logoControls)
        assertEquals(View.VISIBLE, controls.visibility)
        controls.findViewById<SeekBar>(R.id.seekBar_size).progress = 50
        // The size bar at 50 is expected to give the banner a width of 150; the second control row
        // shows the opacity bar, and opacity 128 becomes an image alpha of 128.
        row(controls.findViewById(R.id.bottomControlsLogo), 1).performClick()
        assertEquals(View.VISIBLE, controls.findViewById<View>(R.id.seekBar_opacity).visibility)
        controls.findViewById<SeekBar>(R.id.seekBar_opacity).progress = 128
        assertEquals(150, banner.layoutParams.width)
        assertEquals(128, banner.stickerImageView.imageAlpha)

        // an image picked through the sheet's import goes on as a clip-art too
        editor.findViewById<View>(R.id.editorStickers).performClick()
        ShadowLooper.idleMainLooper()
        page("stickers").findViewById<View>(R.id.stickerBottomSheetImportButton).performClick()
        val pick = shadowOf(editor).nextStartedActivity
        assertEquals(ImagePickClass::class.java.name, pick.component!!.className)
        // An 8 by 8 blue PNG in the cache serves as the picked file, returned under uri_key as a
        // file Uri string; the clip-art's own file is then decoded, so the import must write a
        // readable copy of the image.
        val picked = File(editor.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("uri_key", Uri.fromFile(picked).toString()))
        waitFor { clipArts().size == 3 }
        val imported = clipArts()[2]
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(imported.imagePath).getPixel(4, 4))
        assertEquals("custom", imported.tag)
    }

    @Test
    fun aFilterGreysTheBackgroundAndADraftReopensWithItAndItsParts() {
        // Reads pixel (5, 5) of the background bitmap; the template's background starts as
        // rgb(123, 31, 162).
        fun background() = (editor.findViewById<ImageView>(R.id.bgimg).drawable as BitmapDrawable).bitmap.getPixel(5, 5)
        assertEquals(Color.rgb(123, 31, 162), background())
        editor.findViewById<View>(R.id.editorEffects).performClick()
        ShadowLooper.idleMainLooper()
        // The Mono row's position comes from ThumbnailLists, so the test follows the order of the
        // filter list.
        row(page("f1") as RecyclerView, ThumbnailLists.thumbnails.indexOfFirst { it.filterName == "Mono" }).performClick()
        // saturation -100: each channel 0.3086 * 123 + 0.6094 * 31 + 0.082 * 162 = 70
        val grey = background()
        // Each channel may be off by one from 70 to allow for rounding.
        for (channel in listOf(Color.red(grey), Color.green(grey), Color.blue(grey))) assertTrue("$channel", channel in 69..71)
        // an overlay, partly clear, goes on the canvas from the sheet's first page
        row(page("f0") as RecyclerView, 0).performClick()
        waitFor { clipArts().size == 1 }
        assertTrue(clipArts()[0].imagePath.endsWith("Overlays/overlays/1.png"))
        // The overlay's corner pixel must still be fully transparent after placing, so its alpha
        // is kept.
        assertEquals(0, Color.alpha(BitmapFactory.decodeFile(clipArts()[0].imagePath).getPixel(0, 0)))

        // a draft keeps the filter, the clip-arts and the texts, and Home's Drafts list reopens it in this editor
        val sticker = File(editor.intent.getStringExtra("bgPath")!!).resolveSibling("star.png").path
        // A star.png from the template's Assets is placed at x 10, y 20 and resized through
        // onSizeChanged(50), which the reopened draft must show at width 150 and the same place.
        editor.loadFromPath(sticker, 10f, 20f)
        clipArts()[1].onSizeChanged(50)
        fun label() = (0 until editor.editorCanvas!!.childCount).map(editor.editorCanvas!!::getChildAt).single { it is EditText }
        // The template's single canvas EditText; an added text goes into editorTexts instead,
        // which is why Hello is looked up there after reopening.
        val place = label().x to label().y
        editor.onTextAdded("Hello")
        ShadowLooper.idleMainLooper()
        editor.setTextColor(editor.currentEditText!!, Color.RED)
        editor.currentEditText!!.x = 33f
        fun images() = (0 until editor.editorCanvas!!.childCount).count { editor.editorCanvas!!.getChildAt(it) !is EditText }
        val images = images()
        // Saving the draft finishes the editor; Home's Drafts button starts the list screen, its
        // first row starts the editor, and that intent rebuilds the controller so the getters see
        // the reopened editor.
        editor.findViewById<View>(R.id.editorSaveDraft).performClick()
        assertTrue(editor.isFinishing)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.homeDrafts).performClick()
        val next = shadowOf(home).nextStartedActivity
        val drafts = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        ShadowLooper.idleMainLooper()
        drafts.findViewById<RecyclerView>(R.id.re_darft).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        controller = Robolectric.buildActivity(EditorScreen::class.java, shadowOf(drafts).nextStartedActivity).setup()
        ShadowLooper.idleMainLooper()

        assertEquals(grey, background())
        assertEquals(images, images())
        assertEquals(sticker to 150, clipArts()[1].imagePath to clipArts()[1].layoutParams.width)
        assertEquals(10f to 20f, clipArts()[1].x to clipArts()[1].y)
        // the template's text is back in its place, under the star
        assertEquals(place, label().x to label().y)
        // Canvas child order is drawing order, so the label must have a lower index than the star
        // to be drawn under it.
        assertTrue(editor.editorCanvas!!.indexOfChild(label()) < editor.editorCanvas!!.indexOfChild(clipArts()[1]))
        val texts = editor.findViewById<android.view.ViewGroup>(R.id.editorTexts)
        // The stored text is trimmed because the editor pads an added text with a space on each
        // side.
        val hello = (0 until texts.childCount).map { texts.getChildAt(it) as EditText }.single { it.text.toString().trim() == "Hello" }
        assertEquals(Color.RED to 33f, hello.currentTextColor to hello.x)
    }

    @Test
    fun theWatermarkGoesForAnEarnedRewardOnlyAndNeverShowsForPremium() {
        // Ads and rewarded video must both be enabled for the watermark button to ask for a
        // reward.
        App.appSettings.preferences.edit().putBoolean("ads_enabled", true).putBoolean("enableRewardedVideoAd", true).commit()
        assertEquals(View.VISIBLE, watermark.visibility)
        // With fill off no ad is loaded, so the click earns nothing and the watermark stays; the
        // finally block restores fill so the rest of the test and other tests get ads.
        StandInAds.fill = false
        try {
            editor.findViewById<View>(R.id.water_mark_logo).performClick()
            repeat(3) { ShadowLooper.idleMainLooper() }
            assertEquals(View.VISIBLE, watermark.visibility)
        } finally {
            StandInAds.fill = true
        }
        editor.findViewById<View>(R.id.water_mark_logo).performClick()
        repeat(3) { ShadowLooper.idleMainLooper() }
        assertEquals(View.GONE, watermark.visibility)

        App.appSettings.preferences.edit().clear().commit()
        // A subscribed user's recreated editor hides the watermark from the start, with ads turned
        // off in the cleared preferences.
        App.appSettings.setSubscribedUser(true)
        controller.recreate()
        assertEquals(View.GONE, watermark.visibility)
    }

    @Test
    fun saveWritesTheCanvasAtTheTemplatesSize() {
        // a text taller than the canvas leaves the frame at the canvas's size
        editor.onTextAdded("1\n2\n3\n4\n5\n6")
        ShadowLooper.idleMainLooper()
        val frame = editor.findViewById<View>(R.id.editorFrame)
        // The frame stays square even though the six-line text is taller than the canvas.
        assertEquals(frame.width, frame.height)
        // Clicks save, then decodes the file in thumbnails/save whose path sorts last, taken as
        // the one just written.
        fun save() = editor.findViewById<View>(R.id.save_layout).performClick().let {
            BitmapFactory.decodeFile(File(editor.getExternalFilesDir("thumbnails"), "save").listFiles()!!.maxOf { it.path })
        }
        val saved = save()
        // The saved image is 1000 by 1000 whatever the size of the screen.
        assertEquals(1000 to 1000, saved.width to saved.height)
        // the Layers panel shows over the canvas, and is not saved
        editor.findViewById<View>(R.id.editorLayers).performClick()
        ShadowLooper.idleMainLooper()
        // sameAs compares pixels, so any part of the Layers panel drawn into the output would fail
        // this.
        assertTrue(save().sameAs(saved))
        // nor is the banners panel, which covers the canvas
        editor.findViewById<View>(R.id.editorStickers).performClick()
        ShadowLooper.idleMainLooper()
        page("stickers").findViewById<TabLayout>(R.id.mainActivityTabLayout).getTabAt(1)!!.select()
        row(page("stickers").findViewById(R.id.reTextBanner), 0).performClick()
        ShadowLooper.idleMainLooper()
        // The brands page is as tall as the frame, so it covers the canvas while the save runs.
        assertEquals(frame.height, page("brands").height)
        assertTrue(save().sameAs(saved))
    }

    @Test
    fun aTextIsAddedEditedAndStyledAndAnEmptyOneIsRefused() {
        editor.findViewById<View>(R.id.editorAddText).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val input = dialog.findViewById<EditText>(R.id.addTextBottomDialogTextInput)
        input.setText("  ")
        // Blank input is refused: the dialog stays open and the input shows the not-added message.
        dialog.findViewById<View>(R.id.addTextBottomDialogDone).performClick()
        assertTrue(dialog.isShowing)
        assertEquals(editor.getString(R.string.str_text_not_added), input.error.toString())

        input.setText("Hello")
        dialog.findViewById<View>(R.id.addTextBottomDialogDone).performClick()
        ShadowLooper.idleMainLooper()
        val text = editor.currentEditText!!
        assertEquals(" Hello ", text.text.toString())
        val texts = editor.findViewById<View>(R.id.editorTexts)
        // The new text is centred in editorTexts to within one pixel on both axes.
        assertEquals(texts.width / 2f, text.x + text.width / 2f, 1f)
        assertEquals(texts.height / 2f, text.y + text.height / 2f, 1f)
        // One entry each in the text and shadow property lists, matched to the view by id.
        assertEquals(text.id, editor.textPropertiesList.single().id)
        assertEquals(text.id, editor.shadowPropertiesList.single().id)

        // a touched text shows its edit button, which opens the dialog on its text
        tap(text)
        // The tap made this text current, which shows its edit button; the dialog opens on the
        // unpadded text and Done writes back a padded one.
        editor.findViewById<View>(R.id.editorEditText).performClick()
        assertEquals("Hello", input.text.toString())
        input.setText("World")
        dialog.findViewById<View>(R.id.addTextBottomDialogDone).performClick()
        assertEquals(" World ", text.text.toString())

        (editor.findViewById<RecyclerView>(R.id.textModelsRecycler).layoutManager as SliderLayoutManager).callback!!.onItemSelected(1)
        // The slider callbacks are called directly instead of scrolling: text model 1 gives serif,
        // 2 gives monospace, and neon 0 sets white text with a shadow colour.
        assertEquals(Typeface.create("serif", Typeface.NORMAL), text.typeface)
        (editor.findViewById<RecyclerView>(R.id.neonsRecyclerView).layoutManager as SliderLayoutManager).callback!!.onItemSelected(0)
        assertEquals(Color.WHITE, text.currentTextColor)
        assertEquals(Color.parseColor("#FF2BD6"), text.shadowColor)

        // the template's own text is selected by a touch and styled as well
        val label = (0 until editor.editorCanvas!!.childCount).map(editor.editorCanvas!!::getChildAt).single { it is EditText } as EditText
        tap(label)
        assertTrue(editor.currentEditText === label)
        (editor.findViewById<RecyclerView>(R.id.textModelsRecycler).layoutManager as SliderLayoutManager).callback!!.onItemSelected(2)
        assertEquals(Typeface.create("monospace", Typeface.NORMAL), label.typeface)
        // restyled wider, its box keeps its place and width and grows to show all its lines
        val place = Triple(label.left, label.top, label.width)
        // Spacing at 100 makes the label wrap; its left, top and width must not move while its
        // height grows to at least the height of its laid-out lines.
        editor.findViewById<SeekBar>(R.id.textSpacingSeek).progress = 100
        ShadowLooper.idleMainLooper()
        assertTrue(label.lineCount > 1 && label.height >= label.layout.height)
        assertEquals(place, Triple(label.left, label.top, label.width))
    }

    private fun tap(view: View) {
        // Down and up at the same point 50 ms apart, with no move between, so the view sees a tap
        // rather than a drag.
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    @Test
    fun aFontSetIsFetchedAsAZipAndAFontFromItAppliedToTheText() {
        editor.onTextAdded("Hello")
        ShadowLooper.idleMainLooper()
        val fonts = editor.findViewById<RecyclerView>(R.id.fontsRecycler)
        // Before the fetch the list holds one entry; clicking it downloads the font set as a zip,
        // after which the list holds 3 entries and row 1 is a font from the set.
        assertEquals(1, fonts.adapter!!.itemCount)
        row(fonts, 0).performClick()
        waitFor { fonts.adapter!!.itemCount == 3 }
        row(fonts, 1).performClick()
        val text = editor.currentEditText!!
        assertTrue(text.typeface != Typeface.DEFAULT)
        // The chosen font is recorded by file name in the text's properties, which is what a saved
        // draft keeps.
        assertEquals("Slab-Regular.ttf", editor.textPropertiesList.single().fontName)
    }

    @Test
    fun shadowColourSpacingAndSizeChangesAreUndoneAndRedoneInOrder() {
        editor.onTextAdded("Hello")
        ShadowLooper.idleMainLooper()
        val text = editor.currentEditText!!
        val colour = text.currentTextColor
        // Each change below is one undo step; the 200 ms idles let anything the editor posts with
        // a delay for a seek change run before the next change.
        editor.findViewById<SeekBar>(R.id.textSpacingSeek).progress = 50
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        editor.findViewById<SeekBar>(R.id.textSizeSeek).progress = 100
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        editor.findViewById<CustomPaletteView>(R.id.textColorPalette).callBacks!!.onStep(Color.RED)
        row(editor.findViewById(R.id.shadowRecycler), 1).performClick()
        assertEquals(6f, text.shadowRadius)
        assertTrue(editor.shadowPropertiesList.single().isShadowEnabled)
        // Spacing progress 50 gives letter spacing 0.5 and size progress 100 gives text size 100;
        // the size before any change is 60.
        assertEquals(0.5f to 100f, text.letterSpacing to text.textSize)

        val undo = editor.findViewById<View>(R.id.undoButton)
        val redo = editor.findViewById<View>(R.id.redoButton)
        // Undo steps back through shadow, colour, size and spacing in reverse order, and redo
        // replays them in the order made; reset then returns spacing 0 and size 60.
        undo.performClick()
        assertEquals(0f, text.shadowRadius)
        undo.performClick()
        assertEquals(colour, text.currentTextColor)
        undo.performClick()
        assertEquals(0.5f to 60f, text.letterSpacing to text.textSize)
        undo.performClick()
        assertEquals(0f to 60f, text.letterSpacing to text.textSize)
        redo.performClick()
        assertEquals(0.5f to 60f, text.letterSpacing to text.textSize)
        redo.performClick()
        assertEquals(0.5f to 100f, text.letterSpacing to text.textSize)
        redo.performClick()
        assertEquals(Color.RED, text.currentTextColor)
        redo.performClick()
        assertEquals(6f, text.shadowRadius)
        editor.findViewById<View>(R.id.reset_eveyThing).performClick()
        assertEquals(0f to 60f, text.letterSpacing to text.textSize)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun onAPhoneSaveDraftTheWatermarkTheSlidersAndTheLayersAreOnScreen() {
        editor.findViewById<View>(R.id.editorLayers).performClick()
        ShadowLooper.idleMainLooper()
        for (id in listOf(R.id.save_layout, R.id.editorSaveDraft, R.id.water_mark_logo, R.id.textSpacingSeek,
                R.id.textOpacitySeek, R.id.textSizeSeek, R.id.layersPanel)) {
            // Each listed view must be fully on screen at this phone size: its global visible rect
            // exists and matches its width and height.
            val view = editor.findViewById<View>(id)
            val shown = Rect()
            assertTrue(view.resources.getResourceEntryName(id), view.getGlobalVisibleRect(shown) && shown.width() == view.width && shown.height() == view.height)
        }
    }

    @Test
    fun layersAreHiddenReorderedAndDeleted() {
        editor.findViewById<View>(R.id.editorLayers).performClick()
        val list = editor.findViewById<RecyclerView>(R.id.layers_recycler)
        val adapter = list.adapter as LayerAdapter
        val texts = editor.findViewById<android.view.ViewGroup>(R.id.editorTexts)
        // Every child of editorTexts and all but one child of the canvas are listed as layers.
        assertEquals(editor.editorCanvas!!.childCount - 1 + texts.childCount, adapter.itemCount)
        val views = adapter.layers.map { it.view }
        // Lays out the list before asking for a holder, so holders exist for every row that fits.
        fun holder(position: Int) = row(list, 0).let { list.findViewHolderForAdapterPosition(position)!! }
        holder(0).itemView.findViewById<View>(R.id.hide_show).performClick()
        assertEquals(View.INVISIBLE, views[0].visibility)
        // A drag from the first row to the last followed by clearView, as when a drag ends; after
        // this the first row holds the second view, which the delete then removes.
        LayerTouchCallback(adapter).apply { onMove(list, holder(0), holder(views.size - 1)); clearView(list, holder(views.size - 1)) }
        holder(0).itemView.findViewById<View>(R.id.del_layer).performClick()
        assertEquals(views.size - 1, adapter.itemCount)
        editor.findViewById<View>(R.id.done_area_layers).performClick()
        val top = views[0].parent as android.view.ViewGroup
        // The deleted view is detached, while the hidden one stays invisible and is now the last,
        // topmost child of its parent.
        assertTrue(views[1].parent == null && views[0].visibility == View.INVISIBLE && top.getChildAt(top.childCount - 1) === views[0])
        assertEquals(View.GONE, editor.findViewById<View>(R.id.layersPanel).visibility)
    }
}
