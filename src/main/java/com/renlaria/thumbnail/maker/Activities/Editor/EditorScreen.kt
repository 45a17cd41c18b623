/*
 * Builds an editable canvas from a template JSON or a saved draft, and lets the user add, restyle,
 * reorder and save its parts. onCreate loads the background. It then places the template's images
 * and labels scaled to the screen width, sets up the tools, and for a draft restores the draft's
 * parts. Images, clip-arts and template texts live in editorCanvas, while added texts live in
 * editorTexts, and layers and drafts walk both in that order. Actions gated by an ad wait in
 * pendingAction until continuePendingAction runs them, and text changes register undo steps in
 * undoManager.
 */
package com.renlaria.thumbnail.maker.Activities.Editor

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.ads.InterstitialAdManager
import app.ads.RewardedVideoAdManager
import app.ai.observers.BrandsFragment
import app.cloudfront.download.CloudDownloader
import app.cloudfront.download.LoaderDialog
import app.common.AppUtils
import androidx.recyclerview.widget.RecyclerView
import app.undo.UndoRedoManager
import android.graphics.Color
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.core.graphics.ColorUtils
import app.common.TextTouchHandler
import app.dialogs.AddTextDialog
import app.editor.draft.NeonsSelectionListener
import app.editor.draft.TextAddLayoutListener
import app.editor.draft.TextSelectionListener
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.SliderLayoutManager
import com.renlaria.thumbnail.maker.Models.BottomControlModel
import com.renlaria.thumbnail.maker.Models.ShadowPropertiesClass
import com.renlaria.thumbnail.maker.Models.TextModel
import com.renlaria.thumbnail.maker.Models.TextPropertiesModel
import com.renlaria.thumbnail.maker.adapters.NeonsAdapter
import com.renlaria.thumbnail.maker.adapters.TextModelAdapter
import com.renlaria.thumbnail.neontextview.JsonModel
import kotlin.jvm.internal.Ref
import com.renlaria.thumbnail.maker.Models.ShadowModel
import com.renlaria.thumbnail.maker.adapters.ShadowAdapter
import app.logo.listeners.ProgressListener
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.CustomPaletteView
import android.os.CountDownTimer
import android.widget.SeekBar
import app.editor.draft.FontSizeTimer
import app.editor.draft.OpacityTimer
import app.editor.draft.TextSpacingTimer
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.FontPortionDownloader
import com.renlaria.thumbnail.maker.Models.ModelFontsRecyclerValues
import com.renlaria.thumbnail.maker.adapters.FontsAdapter
import com.renlaria.thumbnail.maker.Activities.Editor.customareawork.CustomEditorNeonClass
import com.renlaria.thumbnail.maker.CustomLayouts.LockableScrollView
import app.common.ThumbnailLists
import app.dialogs.EffectsBottomSheet
import app.dialogs.StickerBottomSheet
import app.editor.draft.BackgroundFilterLayoutListener
import app.editor.draft.DownloadCallback
import app.editor.draft.SaveImageTask
import app.editor.draft.WatermarkAdCallback
import app.editor.draft.WatermarkRewardCallback
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.ImagePickClass
import com.renlaria.thumbnail.maker.CustomLayouts.ClipArtTemplate
import com.renlaria.thumbnail.maker.CustomLayouts.LogoControlsView
import com.renlaria.thumbnail.maker.DraftArea.BaseModel
import com.renlaria.thumbnail.maker.DraftArea.DraftAdapterLoader
import com.renlaria.thumbnail.maker.DraftArea.EditTextStickerView
import com.renlaria.thumbnail.maker.DraftArea.ImageStickerViewDrafts
import android.view.ViewTreeObserver
import com.renlaria.thumbnail.maker.Models.BrandsItem
import com.renlaria.thumbnail.maker.Models.CustomTempModel.Document
import com.renlaria.thumbnail.maker.Models.CustomTempModel.Rect
import com.renlaria.thumbnail.maker.adapters.FilterAdapters
import com.zomato.photofilters.imageprocessors.Filter
import com.zomato.photofilters.utils.ThumbnailItem
import org.json.JSONObject
import android.view.ViewGroup
import app.editor.layers.LayerPanel
import com.renlaria.thumbnail.maker.Fragments.LayerFragments.Model.LayerModel
import java.io.File
import java.io.IOException

/**
 * The template editor: opens a downloaded template (extras fromTemp, cat_name, temp_id, bgPath)
 * with its background, its images and its labels as editable texts in their fonts and colours,
 * scaled from the template's frame (the background's) to the screen's width. Its tools add stickers,
 * banners and images as clip-arts (with the logo controls), filter the background, and save the
 * canvas at the template's size, with a watermark for non-premium users.
 */
class EditorScreen : AppCompatActivity(), StickerBottomSheet.StickerSheetCallback,
    FilterAdapters.ThumbnailFilterCallback, CloudDownloader.DownloadCallback,
    AddTextDialog.AddTextCallback, TextTouchHandler.EditCallback, NeonsAdapter.NeonsCallback,
    FontsAdapter.CallbackTextFontAdapter, ShadowAdapter.CallbackShadowAdapter, LayerPanel.LayerListener {

    /**
     * Null until onCreate finds it; the methods below assert it with !!, so they need onCreate to
     * have run.
     */
    var editorCanvas: FrameLayout? = null
    /**
     * Screen pixels per template pixel. loadTemplate or openDraft sets it and place uses it; it
     * stays 1 until one of them runs.
     */
    private var scale = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor_screen)
        editorCanvas = findViewById(R.id.editorCanvas)
        // isDraft requires the draftPath extra. readDraft also remembers that path, so saveDraft
        // later writes over the same draft.
        val draft = if (intent.getBooleanExtra("isDraft", false)) readDraft(intent.getStringExtra("draftPath")!!) else null
        // A draft's own background path wins over the bgPath extra. With neither, the path is
        // empty and loadBitmap returns null.
        bgPath = draft?.imagePath ?: intent.getStringExtra("bgPath").orEmpty()
        background = loadBitmap(bgPath)
        findViewById<ImageView>(R.id.bgimg).setImageBitmap(background)
        // Only the exact string yes loads the template.
        if (intent.getStringExtra("fromTemp") == "yes") {
            loadTemplate(intent.getStringExtra("cat_name").orEmpty(), intent.getIntExtra("temp_id", 0))
        }
        // Gets the saved state so that a recreated editor can restore its background filter.
        setUpTools(savedInstanceState)
        // openDraft sets scale, saveWidth and saveHeight from the draft, replacing any values
        // loadTemplate set.
        draft?.let(::openDraft)
    }

    // The tools: stickers and banners, effects, logo controls, images, watermark and save.

    /** The unfiltered background, which every filter starts from. */
    private var background: Bitmap? = null
    /**
     * The background file's path, stored in drafts as their image path.
     */
    private var bgPath = ""
    /**
     * The applied preset's index in ThumbnailLists.thumbnails. 0 means unfiltered, and the index
     * is kept in drafts and in the instance state.
     */
    private var filterPosition = 0
    /** What WatermarkAdCallback does when the interstitial closes: 2 save, 4 unlock, 6 continue. */
    var adActionType = 0
    /**
     * Set only by behindAd, and cleared after one run by continuePendingAction.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * The template's or draft's size in pixels. save asserts both with !!, so saving needs one of
     * them to have been loaded.
     */
    var saveWidth: Int? = null
    var saveHeight: Int? = null
    /**
     * Both are lazy, so the callback and the dialog are built with this activity only when first
     * used.
     */
    private val downloads by lazy { DownloadCallback(this) }
    private val loader by lazy { LoaderDialog(this) }

    private fun setUpTools(state: Bundle?) {
        findViewById<View>(R.id.editorStickers).setOnClickListener { StickerBottomSheet(this).show(supportFragmentManager, "stickers") }
        findViewById<View>(R.id.editorEffects).setOnClickListener {
            // Rebuilds the preset thumbnails from the current background before the sheet shows
            // them.
            filterItems()
            EffectsBottomSheet(this).show(supportFragmentManager, "effects")
        }
        findViewById<View>(R.id.water_mark_logo).setOnClickListener { removeWatermark() }
        findViewById<View>(R.id.editorLayers).setOnClickListener { openLayers() }
        // Save goes through an interstitial with action type 2 when one is ready; the save itself
        // waits as the pending action.
        findViewById<View>(R.id.save_layout).setOnClickListener { behindAd(2) { save() } }
        findViewById<View>(R.id.editorSaveDraft).setOnClickListener { saveDraft() }
        // The watermark shows unless the user is subscribed or has removed it.
        setWatermarkVisible(watermarked())
        setUpTexts()
        // Fills the font strip from the fonts folder at start-up; the same method runs again after
        // a font set is unpacked.
        onFontAssetsConverted()
        setUpTextSliders()
        // a recreated editor puts its background filter back
        state?.let {
            // Only a recreated activity has state. The model carries just the saved filter
            // position, and BackgroundFilterLayoutListener applies it once the background is laid
            // out.
            findViewById<View>(R.id.bgimg).viewTreeObserver.addOnGlobalLayoutListener(
                BackgroundFilterLayoutListener(this, BaseModel().apply { bgFilterlay_pos = it.getInt("bgFilterlay_pos") }))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the filter position goes into the state.
        outState.putInt("bgFilterlay_pos", filterPosition)
    }

    fun findCachedViewById(id: Int): View? = findViewById(id)

    // The layers: the canvas's views above the background, then the texts, the lowest first.
    private var layerViews = listOf<View>()
    /**
     * The visibility of each layer when the panel opened, index-aligned with layerViews, so that
     * Close can put it back.
     */
    private var layerVisibility = listOf<Int>()

    private fun openLayers() {
        val texts = findViewById<ViewGroup>(R.id.editorTexts)
        // Leaves out the background: the canvas's children come first, then the added texts, each
        // group from lowest to highest in drawing order.
        layerViews = (0 until editorCanvas!!.childCount).map(editorCanvas!!::getChildAt).filter { it.id != R.id.bgimg } +
            (0 until texts.childCount).map(texts::getChildAt)
        layerVisibility = layerViews.map { it.visibility }
        // Each layer takes a snapshot bitmap of its view for the panel.
        val items = ArrayList(layerViews.map { LayerModel(it, it.visibility == View.VISIBLE, picture(it)) })
        LayerPanel(this, items, findViewById(R.id.layersPanel), this, neonEditor, undoManager)
    }

    /**
     * Both sizes are at least 1, so a view that has not been laid out yet still draws into a valid
     * 1x1 bitmap.
     */
    private fun picture(view: View) = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        .also { view.draw(Canvas(it)) }

    /** Done (items) keeps the panel's hides, drops the deleted views and stacks the rest in its order; Close (null) drops the hides. */
    override fun onLayerAction(items: ArrayList<LayerModel>?, type: String?) {
        // A null list means Close: every layer gets back the visibility recorded when the panel
        // opened.
        if (items == null) return layerViews.forEachIndexed { i, view -> view.visibility = layerVisibility[i] }
        // Views the panel no longer lists are removed from whichever parent holds them, the canvas
        // or the text layer.
        layerViews.filter { view -> items.none { it.view === view } }.forEach { (it.parent as ViewGroup).removeView(it) }
        // bringToFront in list order leaves the last item on top, but only within its own parent,
        // so canvas parts and texts are restacked separately.
        items.forEach { it.view.bringToFront() }
    }

    override fun onBannerSelected(position: Int, item: BrandsItem) {
        (supportFragmentManager.findFragmentByTag("stickers") as? DialogFragment)?.dismiss()
        // Closes the sticker sheet and shows the banner's panel under the tag brands, which
        // addClipArt removes when a clip-art is added.
        supportFragmentManager.beginTransaction()
            .add(R.id.brandsPanel, BrandsFragment.newInstance(position, item.name, item.name), "brands").commit()
    }

    /**
     * Import is gated like save, with action type 6; the picker opens after the ad, or at once
     * when no ad shows.
     */
    override fun onImportRequested() = behindAd(6) {
        startActivityForResult(Intent(this, ImagePickClass::class.java), IMPORT_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // ImagePickClass returns the picked URI as a string under uri_key.
        val uri = data?.getStringExtra("uri_key")
        if (requestCode != IMPORT_IMAGE || resultCode != RESULT_OK || uri == null) return
        // A decoded image goes to SaveImageTask with the app settings; a null stream or a failed
        // decode adds nothing.
        contentResolver.openInputStream(Uri.parse(uri))?.use(BitmapFactory::decodeStream)
            ?.let { SaveImageTask(it, this, App.appSettings).execute() }
    }

    // A picked sticker, banner or overlay arrives as a downloaded file.
    override fun fileAlreadyDownloaded(file: File) = downloads.fileAlreadyDownloaded(file)
    /**
     * All three download results are handed on to DownloadCallback.
     */
    override fun onCompleted(file: File) = downloads.onCompleted(file)
    override fun onFailure() = downloads.onFailure()

    /**
     * Adds a clip-art from a file. A null coordinate keeps the position the new view starts with.
     */
    fun loadFromPath(path: String, x: Float?, y: Float?) {
        addClipArt(ClipArtTemplate(this, path)).apply {
            x?.let { this.x = it }
            y?.let { this.y = it }
        }
    }

    /**
     * type goes into the view's tag, and the given bitmap is shown directly rather than read from
     * path.
     */
    fun addImage(path: String, type: String, bitmap: Bitmap) {
        addClipArt(ClipArtTemplate(this).apply {
            imagePath = path
            tag = type
            stickerImageView.setImageBitmap(bitmap)
        })
    }

    private fun addClipArt(clipArt: ClipArtTemplate): ClipArtTemplate {
        // Removes the brands panel if it is open, then adds the clip-art on top of the canvas and
        // makes it the selection.
        supportFragmentManager.findFragmentByTag("brands")?.let { supportFragmentManager.beginTransaction().remove(it).commit() }
        editorCanvas!!.addView(clipArt)
        clipArt.setOnClickListener { select(clipArt) }
        select(clipArt)
        return clipArt
    }

    /** The logo controls act on the selected clip-art. */
    private fun select(clipArt: ClipArtTemplate) = findViewById<LogoControlsView>(R.id.logoControls).apply {
        // The logo controls get the clip-art both as the view they edit and as their callback, and
        // the screen's selectedView follows it.
        selectedView = clipArt
        this@EditorScreen.selectedView = clipArt
        callBack = clipArt
        visibility = View.VISIBLE
    }

    @Throws(IOException::class)
    fun saveBitmapToFile(bitmap: Bitmap, name: Int): File? {
        // The file name depends only on the number, so saving again with the same number
        // overwrites the earlier sticker file.
        val file = File(getExternalFilesDir("stickers"), "custom_$name.png")
        // Written as PNG, which keeps transparency; the quality value of 100 does not matter for
        // PNG.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The filter presets, each shown on a small copy of the background. */
    fun filterItems(): List<ThumbnailItem> {
        ThumbnailLists.reset()
        // All presets share one 64x64 copy of the background; without a background, an empty 1x1
        // bitmap is scaled instead.
        val thumb = Bitmap.createScaledBitmap(background ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 64, 64, true)
        FILTERS.forEach { (name, preset) ->
            ThumbnailLists.pendingThumbnails.add(ThumbnailItem().apply {
                filterName = name
                image = thumb
                filter = preset
            })
        }
        return ThumbnailLists.process()
    }

    override fun onThumbnailFilterClick(item: ThumbnailItem?, restoring: Boolean) {
        // The preset is always applied to the unfiltered background, never to the bitmap on
        // screen, so presets do not stack.
        val source = background ?: return
        // An item that is not in the list, or a null item, records 0, the unfiltered position.
        filterPosition = ThumbnailLists.thumbnails.indexOf(item).coerceAtLeast(0)
        // A null item or filter shows the original background.
        findViewById<ImageView>(R.id.bgimg).setImageBitmap(item?.filter?.processFilter(source) ?: source)
    }

    /**
     * Watermarked when the user is neither subscribed nor has the watermarkRemoved flag.
     */
    private fun watermarked() =
        !App.appSettings.isSubscribedUser(false) && !App.appSettings.getBooleanForKey("watermarkRemoved")

    fun setWatermarkVisible(visible: Boolean) {
        // Both watermark views switch together.
        val visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.water_mark_logo).visibility = visibility
        findViewById<View>(R.id.water_mark_logo_editor).visibility = visibility
    }

    /** A rewarded ad removes the watermark; without rewarded ads, an interstitial does. */
    private fun removeWatermark() {
        // Without rewarded ads, an interstitial with action type 4 and an empty pending action is
        // used instead.
        if (!App.appSettings.isRewardedVideoAdEnabled()) return behindAd(4) {}
        // WatermarkRewardCallback receives the outcome of the rewarded ad.
        RewardedVideoAdManager.rewardCallback = WatermarkRewardCallback(this)
        RewardedVideoAdManager.loadAd(this, this, true, true)
    }

    /** Shows an interstitial first when one is ready (type: adActionType), else runs action at once. */
    private fun behindAd(type: Int, action: () -> Unit) {
        // as InterstitialAdManager.loadAd, which shows nothing to premium users or with interstitials off
        if (App.appSettings.isSubscribedUser(false) || !App.appSettings.isInterstitialAdEnabled()
            || !InterstitialAdManager.isAdReady(this)) return action()
        // The type and the action are stored before the ad loads, so the callback can read the
        // type and later call continuePendingAction.
        adActionType = type
        pendingAction = action
        InterstitialAdManager.listener =
            WatermarkAdCallback(this, findViewById<View>(R.id.water_mark_logo_editor).visibility != View.VISIBLE)
        InterstitialAdManager.loadAd(this, true)
    }

    fun continuePendingAction() {
        // Runs the stored action once and then clears it; with nothing stored, this does nothing.
        pendingAction?.invoke()
        pendingAction = null
    }

    /**
     * A missing saveWidth or saveHeight, like any error while rendering or writing, ends in the
     * could-not-save toast.
     */
    private fun save() = try {
        // Quality 100; saveOption returning true picks PNG, otherwise JPEG.
        saveRendered(renderForSave(100, saveWidth!!, saveHeight!!, App.appSettings.saveOption(false), this))
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(this, R.string.couldnot_toast, Toast.LENGTH_SHORT).show()
    }

    /** Draws the canvas (with the watermark when it shows) at width x height into the saved thumbnails. */
    fun renderForSave(quality: Int, width: Int, height: Int, png: Boolean, context: Context): File {
        // editorFrame is drawn scaled to the target size, so the file has the template's pixels
        // whatever the screen. For example, a 1080 px frame saved 1280 wide is scaled by about
        // 1.185.
        val frame = findViewById<View>(R.id.editorFrame)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            scale(width.toFloat() / frame.width, height.toFloat() / frame.height)
            frame.draw(this)
        }
        // Named by the current time inside the save folder of thumbnails, with the extension
        // matching the format.
        val file = File(context.getExternalFilesDir("thumbnails"), "save/${System.currentTimeMillis()}.${if (png) "png" else "jpg"}")
        // Creates the save folder the first time.
        file.parentFile!!.mkdirs()
        // JPEG drops transparency, and the quality value only affects JPEG.
        file.outputStream().use { bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, quality, it) }
        return file
    }

    fun saveRendered(file: File) {
        // Enables the save button again and sets the watermark from the current subscription
        // state.
        findViewById<View>(R.id.save_layout).isEnabled = true
        setWatermarkVisible(watermarked())
        AppUtils.showToast(this, getString(R.string.saved_to, file.name))
    }

    // After an interstitial of no listed type, the canvas is redrawn part by part.
    fun refreshTextViews() = redraw(EditText::class.java)
    fun refreshStickerViews() = redraw(ClipArtTemplate::class.java)
    fun refreshImageViews() = redraw(ImageView::class.java)
    fun refreshBackground() = findViewById<View>(R.id.bgimg).invalidate()
    fun refreshOverlays() = redraw(ClipArtTemplate::class.java)
    fun refreshEditor() = findViewById<View>(R.id.editorFrame).requestLayout()
    /**
     * Invalidates only the direct children of editorCanvas of the given type; views inside
     * editorTexts are not included.
     */
    private fun redraw(type: Class<out View>) =
        (0 until editorCanvas!!.childCount).map(editorCanvas!!::getChildAt).filter(type::isInstance).forEach(View::invalidate)

    companion object {
        private const val IMPORT_IMAGE = 901
        // Each preset maps to radius and offset, and setShadow uses the one offset for both x and
        // y.
        private val SHADOWS = linkedMapOf("none" to (0f to 0f), "soft" to (6f to 2f), "hard" to (1f to 4f))
        // The presets of the effects sheet, in the order they are shown.
        private val FILTERS = listOf(
            "Normal" to Filter(),
            "Bright" to Filter().apply { brightness = 40 },
            "Mono" to Filter().apply { saturation = -100 },
            "Vivid" to Filter().apply { saturation = 60; contrast = 0.2f },
            "Vignette" to Filter().apply { vignette = 60 },
        )

        // Shows or dismisses the shared loader dialog.
        fun showLoading(screen: EditorScreen, show: Boolean) = if (show) screen.loader.dialog.show() else screen.loader.dialog.dismiss()

        // Undo steps of the text sliders: each sets a value back and registers the way forward again.
        @JvmStatic
        fun applyLetterSpacing(screen: EditorScreen, spacing: Float, editText: EditText) {
            // The value before this change becomes the undo step, and that step calls this method
            // again, so it records the value it replaces in turn.
            val current = editText.letterSpacing
            screen.undoManager.register { applyLetterSpacing(screen, current, editText) }
            editText.letterSpacing = spacing
            // lastLetterSpacing follows the value just applied.
            screen.lastLetterSpacing = spacing
        }

        @JvmStatic
        fun restoreOpacity(screen: EditorScreen, opacity: Float, editText: EditText) {
            // Same pattern as letter spacing, for alpha.
            val current = editText.alpha
            screen.undoManager.register { restoreOpacity(screen, current, editText) }
            editText.alpha = opacity
            screen.lastOpacity = opacity
        }

        @JvmStatic
        fun restoreFontSize(screen: EditorScreen, size: Int, editText: EditText) {
            // textSize is in pixels and is truncated to Int, so the undo step drops any fraction
            // of a pixel.
            val current = editText.textSize.toInt()
            screen.undoManager.register { restoreFontSize(screen, current, editText) }
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
            screen.lastFontSize = size
        }
    }

    /**
     * Returns null for a missing path, a folder or a file that does not decode.
     */
    private fun loadBitmap(path: String) = File(path).takeIf { it.isFile }?.inputStream()?.use(BitmapFactory::decodeStream)

    /** Reads the template's JSON, as TemplateDownloader stored it, and places its parts. */
    fun loadTemplate(catName: String, tempId: Int) {
        val storage = CloudDownloader.getStorageDirectory(this)
        // The JSON sits under the storage folder at the template path for catName plus tempId plus
        // .json; for example, category Sports with id 3 gives Sports3.json.
        val json = File(storage + "/" + CloudDownloader.getTemplatePath(this, catName, "$catName$tempId.json")).readText()
        // Only the document object is mapped onto Document; any other top-level keys are ignored.
        val document = AppUtils.getGson().fromJson(JSONObject(json).getJSONObject("document").toString(), Document::class.java)
        val subviews = document.objects.view.subviews
        // The last image's rect is the frame. A template without images places nothing, keeping
        // scale at 1 and leaving the save size unset.
        val frame = subviews.imageView.lastOrNull()?.rect ?: return
        // For example, a frame 1280 wide on a 1080 px screen gives a scale of 0.84375, and every
        // rect and font size below is multiplied by it.
        scale = resources.displayMetrics.widthPixels / frame.width.toFloat()
        // The save size is the frame's own pixels, so saving undoes the screen scaling.
        saveWidth = frame.width.toFloat().toInt()
        saveHeight = frame.height.toFloat().toInt()
        // The frame height uses the same factor to keep the template's aspect: 720 × 0.84375 gives
        // 607 px.
        findViewById<View>(R.id.editorFrame).layoutParams.height = (frame.height.toFloat() * scale).toInt()
        // the last image is the background; the others are placed on it
        subviews.imageView.dropLast(1).forEach { image ->
            val name = image.image.replace(" ", "").replace("&", "and")
            // The asset name has spaces removed and & replaced by and; the path is kept in the tag
            // so that saveDraft can store it.
            val path = "$storage/templates_synched/templates/$catName/Assets/$name.png"
            place(ImageView(this).apply {
                tag = path
                setImageBitmap(loadBitmap(path))
            }, image.rect)
        }
        subviews.label.forEach { label ->
            place(templateText(label.text).apply {
                // The font file is named after the label's font. A missing or empty file has
                // length 0 and keeps the default typeface, but its path is still tagged.
                val font = File("$storage/Fonts/fonts_new/${label.fontDescription.name}.ttf")
                if (font.length() > 0) typeface = Typeface.createFromFile(font)
                setTag(R.id.fontName, font.path)
                // Point size is treated as template pixels and scaled like the rects.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, label.fontDescription.pointSize.toFloat() * scale)
                label.color?.let {
                    // The colour parts are fractions from 0 to 1, multiplied by 255 and truncated,
                    // so 0.5 becomes 127.
                    setTextColor(android.graphics.Color.argb(
                        (it.alpha.toFloat() * 255).toInt(), (it.red.toFloat() * 255).toInt(),
                        (it.green.toFloat() * 255).toInt(), (it.blue.toFloat() * 255).toInt()))
                }
            }, label.rect)
        }
    }

    /** A template's own text, selected, moved and styled by touch as an added text is. */
    private fun templateText(string: String) = EditText(this).apply {
        // With no background there is no underline box, and zero padding keeps the text aligned
        // with the template rect.
        background = null
        setPadding(0, 0, 0, 0)
        setText(string)
        // A fresh id, because textPropertiesList and shadowPropertiesList entries are matched by
        // view id.
        id = View.generateViewId()
        // The touch handler takes this screen both as its edit callback and as its touch callback.
        setOnTouchListener(TextTouchHandler(this@EditorScreen, this, this@EditorScreen, App.preferenceSingleton).also { it.touchCallback = this@EditorScreen })
    }

    // Template drafts: the background and its filter, the canvas's images and clip-arts in their order, and the texts
    private var draftPath: String? = null

    private fun readDraft(thumb: String): BaseModel {
        // Remembered so that saveDraft writes over this draft instead of creating a new one.
        draftPath = thumb
        // The JSON is read from the path that DraftAdapterLoader.draftJson derives from the
        // thumbnail path.
        return AppUtils.getGson().fromJson(DraftAdapterLoader.draftJson(thumb).readText(), BaseModel::class.java)
    }

    /** Writes the canvas as a template draft (JSON and thumbnail) where the Drafts list reads it, over the draft it reopened. */
    fun saveDraft() {
        // Sizes are stored as text, and is_filter is true for any position above 0.
        val draft = BaseModel().apply {
            set_template(true)
            setAspect_ratio_width(saveWidth.toString())
            setAspect_ratio_height(saveHeight.toString())
            setImagePath(bgPath)
            set_filter(filterPosition > 0)
            setBgFilterlay_pos(filterPosition)
        }
        val texts = findViewById<ViewGroup>(R.id.editorTexts)
        // The same order as openLayers, so z is the drawing position: canvas parts first, then
        // added texts.
        val parts = (0 until editorCanvas!!.childCount).map(editorCanvas!!::getChildAt).filter { it.id != R.id.bgimg } +
            (0 until texts.childCount).map(texts::getChildAt)
        parts.forEachIndexed { z, view ->
            if (view is EditText) draft.editTextStickerView.add(EditTextStickerView().apply {
                zIndex = z; text = view.text.trim().toString(); x = view.x; y = view.y; opacity = view.alpha
                // Colour as #AARRGGBB, so opaque white is #FFFFFFFF, which Color.parseColor reads
                // back.
                textColor = String.format("#%08X", view.currentTextColor); textFontSize = view.textSize; spacingValue = view.letterSpacing
                shadowRadius = view.shadowRadius; shadowOffsetX = view.shadowDx; shadowOffsetY = view.shadowDy
                // The shadow colour is stored as decimal Int text and read back with toInt; the
                // font path is empty when none was tagged.
                textShadowColor = view.shadowColor.toString(); fontPath = view.getTag(R.id.fontName)?.toString().orEmpty()
                isVisible = view.visibility == View.VISIBLE
                // Only template texts, which sit on the canvas, store a box. Added texts keep
                // width 0, which openDraft uses to tell the two apart.
                if (view.parent === editorCanvas) { width = view.width; height = view.height }
            }) else draft.imageStickerViewDrafts.add(ImageStickerViewDrafts().apply {
                zIndex = z; x = view.x; y = view.y; width = view.width; height = view.height
                isVisible = view.visibility == View.VISIBLE
                // Clip-arts save their own path, opacity, size percentage and flip; plain images
                // save the path kept in their tag.
                if (view is ClipArtTemplate) {
                    imagePath = view.imagePath; opacity = view.stickerImageView.imageAlpha
                    percentWidthHeight = view.percentWidthHeight; isLogoFlipped = view.isLogoFlipped
                } else imagePath = view.tag.toString()
            })
        }
        // A reopened draft reuses its thumbnail path, and a new one gets a time-stamped name in
        // the incomplete drafts folder.
        val thumb = draftPath?.let(::File) ?: File(getExternalFilesDir("thumbnails"),
            ".thumbnail/Draft/incomplete/Thumbs/Draft-${System.currentTimeMillis()}.png")
        val json = DraftAdapterLoader.draftJson(thumb.path)
        json.parentFile!!.mkdirs()
        json.writeText(AppUtils.getGson().toJson(draft))
        thumb.parentFile!!.mkdirs()
        // The thumbnail is the frame as shown at screen size, not at the save size.
        thumb.outputStream().use { AppUtils.drawViewToBitmap(findViewById(R.id.editorFrame)).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Saving a draft closes the editor.
        finish()
    }

    /** Puts a draft's parts back on the canvas, then its filter on the background once laid out. */
    private fun openDraft(draft: BaseModel) {
        // The size text must parse as an Int.
        saveWidth = draft.aspect_ratio_width.toInt()
        saveHeight = draft.aspect_ratio_height.toInt()
        // Rebuilds scale as loadTemplate does: a width of 1280 on a 1080 px screen gives 0.84375.
        scale = resources.displayMetrics.widthPixels / saveWidth!!.toFloat()
        findViewById<View>(R.id.editorFrame).layoutParams.height = (saveHeight!! * scale).toInt()
        // Parts return in zIndex order, so adding each one on top restores the stacking.
        draft.imageStickerViewDrafts.sortedBy { it.zIndex }.forEach { image ->
            // a clip-art keeps its size percentage (100 unless resized); the template's own images keep none
            val view = if (image.isLogoFlipped || image.percentWidthHeight > 0) ClipArtTemplate(this, image.imagePath).also {
                // Goes through addClipArt, so each clip-art is selected in turn and the last one
                // stays selected.
                addClipArt(it)
                it.onSizeChanged(image.percentWidthHeight)
                it.onOpacityChanged(image.opacity)
                if (image.isLogoFlipped) it.flip()
            } else ImageView(this).apply {
                tag = image.imagePath
                setImageBitmap(loadBitmap(image.imagePath))
                // A plain image gets its saved size in pixels; its position comes from x and y
                // below, not from margins.
                editorCanvas!!.addView(this, FrameLayout.LayoutParams(image.width, image.height))
            }
            view.x = image.x
            view.y = image.y
            // Hidden parts come back INVISIBLE, so they keep their space.
            view.visibility = if (image.isVisible) View.VISIBLE else View.INVISIBLE
        }
        val texts = findViewById<RelativeLayout>(R.id.editorTexts)
        draft.editTextStickerView.sortedBy { it.zIndex }.forEach { saved ->
            // a template's text keeps its box, which grows with its lines, and its place among the canvas's parts; an added text keeps no box
            val text = if (saved.width > 0) templateText(saved.text).also {
                // minHeight keeps the saved box height while the height wraps, as in place.
                it.minHeight = saved.height
                // The index zIndex+1 allows for the background view, which saveDraft left out when
                // numbering.
                editorCanvas!!.addView(it, saved.zIndex + 1, FrameLayout.LayoutParams(saved.width, FrameLayout.LayoutParams.WRAP_CONTENT))
            } else {
                // Added texts go through onTextAdded, whose new EditText is the last child of
                // editorTexts.
                onTextAdded(saved.text)
                texts.getChildAt(texts.childCount - 1) as EditText
            }
            // after TextAddLayoutListener, which centres the new text
            text.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed at once, so the saved values are applied on the first layout only.
                    text.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    text.x = saved.x; text.y = saved.y; text.alpha = saved.opacity; text.letterSpacing = saved.spacingValue
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, saved.textFontSize)
                    text.setTextColor(Color.parseColor(saved.textColor))
                    // The shadow colour is parsed back from its decimal text.
                    text.setShadowLayer(saved.shadowRadius, saved.shadowOffsetX, saved.shadowOffsetY, saved.textShadowColor.toInt())
                    // An empty or missing font file keeps the typeface it has, but the path is
                    // tagged again for the next save.
                    if (File(saved.fontPath).length() > 0) text.typeface = Typeface.createFromFile(saved.fontPath)
                    text.setTag(R.id.fontName, saved.fontPath)
                    text.visibility = if (saved.isVisible) View.VISIBLE else View.INVISIBLE
                }
            })
        }
        // The filter goes on after the background's layout, as in the saved-state path.
        findViewById<View>(R.id.bgimg).viewTreeObserver.addOnGlobalLayoutListener(BackgroundFilterLayoutListener(this, draft))
    }

    private fun place(view: View, rect: Rect) {
        // Template pixels times scale; for example, x 640 at scale 0.84375 gives a left margin of
        // 540.
        val params = FrameLayout.LayoutParams((rect.width.toFloat() * scale).toInt(), (rect.height.toFloat() * scale).toInt())
        params.leftMargin = (rect.x.toFloat() * scale).toInt()
        params.topMargin = (rect.y.toFloat() * scale).toInt()
        // a text's box keeps its place and width and grows in height to show all its lines
        if (view is EditText) view.minHeight = params.height.also { params.height = FrameLayout.LayoutParams.WRAP_CONTENT }
        editorCanvas!!.addView(view, params)
    }

    // Members that the shared editor code calls
    @JvmField val undoManager = UndoRedoManager(this)
    var currentEditText: EditText? = null
    var selectedView: View? = null
    var editingMode = false
    var isLocked = false
    var textTooltip: View? = null
    var neonEditor: CustomEditorNeonClass? = null
    private var scrollView: LockableScrollView? = null

    /**
     * Created on the first call and reused after that.
     */
    fun getScrollView(): LockableScrollView = scrollView ?: LockableScrollView(this).also { scrollView = it }
    fun setCurrentView(view: View?) { selectedView = view }
    fun setPanelVisible(visible: Boolean) {}
    /**
     * Clears the background of every canvas child, whatever that child had set.
     */
    fun deselectViews() { for (i in 0 until editorCanvas!!.childCount) editorCanvas!!.getChildAt(i).background = null }
    fun hideControls() { textTooltip?.visibility = View.GONE }
    fun showTextControls() { textTooltip?.visibility = View.VISIBLE }
    fun onTextTouched() {}
    fun updateControls() {}
    fun refreshCurrentView() { selectedView?.invalidate() }
    val isEditingMode get() = editingMode
    /**
     * Delegates to isLocked, so both names read and write the same flag.
     */
    var interactionLocked by ::isLocked
    val customEditorNeon get() = neonEditor
    var neonsRecyclerView: RecyclerView? = null
    fun setControlsVisible(visible: Boolean) = setPanelVisible(visible)
    fun onNeonTapped() = showTextControls()
    fun prepareForNeonSelection() {}
    fun finishNeonSelection() {}
    fun openAdjustmentView(name: String?) {}

    // Texts: added and edited through AddTextDialog, styled by the text and neon carousels
    var textPropertiesModel: TextPropertiesModel? = null
    /**
     * Looked up by EditText id.
     */
    val textPropertiesList = ArrayList<TextPropertiesModel>()
    var shadowProperties: ShadowPropertiesClass? = null
    val shadowPropertiesList = ArrayList<ShadowPropertiesClass>()
    var textModelAdapter: TextModelAdapter? = null
    private var neonStyles: List<JsonModel> = emptyList()
    /**
     * Lazy, and this screen receives the dialog's text callbacks.
     */
    private val addTextDialog by lazy { AddTextDialog(this).also { it.callback = this } }

    private fun setUpTexts() {
        findViewById<View>(R.id.editorAddText).setOnClickListener { addTextDialog.showForText() }
        // shown beside a touched text
        textTooltip = findViewById<View>(R.id.editorEditText).apply {
            // Opens the dialog in mode 1 with the current text, trimmed of the padding spaces that
            // onTextEdited adds.
            setOnClickListener { addTextDialog.showForText(1, currentEditText?.text?.trim()?.toString().orEmpty()) }
        }
        // The four generic families, which Typeface.create accepts by name.
        val families = listOf("sans-serif", "serif", "monospace", "cursive")
        val textStyles = ArrayList(families.map { TextModel(it, null, it, false) })
        textModelAdapter = TextModelAdapter(textStyles)
        findViewById<RecyclerView>(R.id.textModelsRecycler).apply {
            // SliderLayoutManager reports the item in focus to TextSelectionListener.
            layoutManager = SliderLayoutManager(context).apply { callback = TextSelectionListener(this@EditorScreen, textStyles) }
            adapter = textModelAdapter
        }
        // Neon styles come from a raw JSON array, and each style's text is its name, asserted
        // non-null for the carousel.
        neonStyles = resources.openRawResource(R.raw.neon_styles).reader().use {
            AppUtils.getGson().fromJson(it, Array<JsonModel>::class.java).toList()
        }
        val neonItems = ArrayList(neonStyles.map { BottomControlModel(it.text!!) })
        val neonsAdapter = NeonsAdapter(neonItems, this)
        findViewById<RecyclerView>(R.id.neonsRecyclerView).apply {
            layoutManager = SliderLayoutManager(context).apply { callback = NeonsSelectionListener(this@EditorScreen, neonItems, neonsAdapter) }
            adapter = neonsAdapter
        }
    }

    /** A new text goes in the middle of the canvas, above the template (editorTexts); TextAddLayoutListener finishes it. */
    override fun onTextAdded(string: String) {
        val texts = findViewById<RelativeLayout>(R.id.editorTexts)
        val editText = EditText(this).apply { background = null }
        val text = Ref.ObjectRef<String>().apply { element = string }
        // Gets the text layer's size at this moment; both values are 0 if the layer has not been
        // laid out yet.
        editText.viewTreeObserver.addOnGlobalLayoutListener(TextAddLayoutListener(editText, text, Typeface.DEFAULT,
            texts.height, texts.width, 60f, 0f, 0f, Gravity.CENTER, View.TEXT_ALIGNMENT_CENTER, 0f, this, "default"))
        texts.addView(editText)
    }

    /**
     * Pads the text with a space on each side; the edit tooltip trims them when it reopens.
     */
    override fun onTextEdited(string: String) { currentEditText?.setText(" $string ") }
    override fun onTextReplaced(string: String) = onTextEdited(string)
    override fun onEditDone() { editingMode = false }

    /** Sets the current text in the font family of the chosen text style. */
    fun applyTextStyle(category: String) {
        // The category is a family name such as serif; an unknown name gives the default family.
        currentEditText?.typeface = Typeface.create(category, Typeface.NORMAL)
    }

    /** Gives the current text the colour and glow of the chosen neon style. */
    override fun onNeonStyleSelected(category: String) {
        val text = currentEditText ?: return
        // Matches the style by name; an unknown name, or a style without attributes, changes
        // nothing.
        val style = neonStyles.firstOrNull { it.text == category }?.attributes ?: return
        style.foregroundColor?.color?.let { text.setTextColor(Color.parseColor(it)) }
        style.shadow?.let {
            // The glow defaults to black at opacity 1; an opacity of 0.5 gives alpha round(127.5),
            // which is 128.
            val glow = Color.parseColor(it.color?.color ?: "#000000")
            val alpha = Math.round((it.opacity ?: 1f) * 255)
            text.setShadowLayer(it.blurRadius ?: 0f, it.offsetX ?: 0f, it.offsetY ?: 0f, ColorUtils.setAlphaComponent(glow, alpha))
        }
    }

    // Fonts: the .ttf files of the fonts folder, then "add_more", which fetches the next font set
    private val fontsFolder get() = CloudDownloader.getStorageDirectory(this) + "/Fonts/fonts_new"

    /** Lists the fonts folder again, after a font set was unzipped into it. */
    fun onFontAssetsConverted() {
        // The .ttf files sorted by name, with add_more last; a missing folder gives only add_more.
        val names = File(fontsFolder).list { _, name -> name.endsWith(".ttf", true) }.orEmpty().sorted() + "add_more"
        val fonts = ArrayList(names.map { ModelFontsRecyclerValues(it) })
        findViewById<RecyclerView>(R.id.fontsRecycler).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = FontsAdapter(context, this@EditorScreen, fonts, fonts.size, true, fontsFolder, this@EditorScreen)
        }
    }

    override fun onFontItemClicked(view: View?, fileName: String?, selectedFontName: String?) {
        // add_more downloads the next set, sized by how many fonts are listed now.
        if (selectedFontName == "add_more") return FontPortionDownloader(this).downloadFontPortion(textFontCount())
        val text = currentEditText ?: return
        // fileName is a full path, and the same path is tagged for drafts.
        text.typeface = Typeface.createFromFile(fileName)
        text.setTag(R.id.fontName, fileName)
        // Updates the stored font name only if this text has a properties entry.
        textPropertiesList.firstOrNull { it.id == text.id }?.fontName = selectedFontName!!
    }

    /**
     * The item count minus the add_more item; it is 0 when there is no adapter.
     */
    private fun textFontCount() = (findViewById<RecyclerView>(R.id.fontsRecycler).adapter?.itemCount ?: 1) - 1

    // Spacing, opacity and size of the current text; a timer records each slide as one undo step
    var lastLetterSpacing = 0f
    var lastOpacity = 1f
    var lastFontSize = 0
    /**
     * Both flags are 0 until a slide sets them to 1, and the value before a slide is recorded only
     * while the flag is 0.
     */
    var spacingTimerState = 0
    /**
     * Opacity and size share this flag.
     */
    var sliderTimerState = 0
    /**
     * One timer per slider id.
     */
    private val textTimers = HashMap<Int, CountDownTimer>()

    private fun setUpTextSliders() {
        findViewById<View>(R.id.undoButton).setOnClickListener { undoManager.undo() }
        findViewById<View>(R.id.redoButton).setOnClickListener { undoManager.redo() }
        // Reset keeps undoing until undoStack is empty.
        findViewById<View>(R.id.reset_eveyThing).setOnClickListener { while (undoManager.undoStack.isNotEmpty()) undoManager.undo() }
        findViewById<CustomPaletteView>(R.id.textColorPalette).callBacks = object : ProgressListener {
            override fun onStart() {}
            // The palette's progress is used as the colour Int.
            override fun onStep(progress: Int) { currentEditText?.let { setTextColor(it, progress) } }
        }
        findViewById<RecyclerView>(R.id.shadowRecycler).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Names are capitalised for display, and each item keeps its key as the code passed
            // back.
            adapter = ShadowAdapter(context, ArrayList(SHADOWS.keys.map { ShadowModel(it.replaceFirstChar(Char::uppercase), it) }), this@EditorScreen)
        }
        onTextSlider(R.id.textSpacingSeek) { text, progress ->
            if (spacingTimerState == 0) lastLetterSpacing = text.letterSpacing
            spacingTimerState = 1
            // Letter spacing is in ems, so progress 50 gives 0.5.
            text.letterSpacing = progress / 100f
            TextSpacingTimer(progress / 100f, this, text)
        }
        onTextSlider(R.id.textOpacitySeek) { text, progress ->
            if (sliderTimerState == 0) lastOpacity = text.alpha
            sliderTimerState = 1
            // Progress is a percentage, so 40 gives alpha 0.4.
            text.alpha = progress / 100f
            OpacityTimer(progress / 100f, this, text)
        }
        onTextSlider(R.id.textSizeSeek) { text, progress ->
            if (sliderTimerState == 0) lastFontSize = text.textSize.toInt()
            sliderTimerState = 1
            // Progress is used directly as pixels.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress.toFloat())
            FontSizeTimer(progress, this, text)
        }
    }

    /** A shadow option (category: radius and offset), with an undo step that sets the previous shadow back. */
    override fun onShadowSelected(code: String) {
        // An unknown code does nothing.
        val (radius, offset) = SHADOWS[code] ?: return
        currentEditText?.let { setShadow(it, radius, offset) }
    }

    fun setShadow(text: EditText, radius: Float, offset: Float) {
        val oldRadius = text.shadowRadius
        // Only dx is kept, because setShadow uses one offset for both axes.
        val oldOffset = text.shadowDx
        undoManager.register { setShadow(text, oldRadius, oldOffset) }
        val properties = shadowPropertiesList.firstOrNull { it.id == text.id }
        // Keeps the colour from the text's shadow properties, or black when it has none.
        text.setShadowLayer(radius, offset, offset, properties?.color ?: Color.BLACK)
        // A radius above 0 marks the shadow as on, and the stored radius is truncated to Int.
        properties?.apply { isShadowEnabled = radius > 0; dx = offset; dy = offset; this.radius = radius.toInt() }
    }

    /** A picked colour, with an undo step that sets the previous one back. */
    fun setTextColor(text: EditText, color: Int) {
        // The undo step sets this previous colour back.
        val current = text.currentTextColor
        undoManager.register { setTextColor(text, current) }
        text.setTextColor(color)
    }

    private fun onTextSlider(id: Int, change: (EditText, Int) -> CountDownTimer) =
        findViewById<SeekBar>(id).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                val text = currentEditText ?: return
                // A new move cancels this slider's pending timer, so only the last value of a
                // slide reaches a timer.
                textTimers[id]?.cancel()
                textTimers[id] = change(text, progress).start()
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
}
