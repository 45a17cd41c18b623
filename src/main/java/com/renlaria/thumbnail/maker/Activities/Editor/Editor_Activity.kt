/*
 * Runs the cover editor: a background image fills a canvas framed at the export width:height, and
 * text and neon overlays sit on top of it. onCreate reads the size, stores a passed-in cover as a
 * file, binds the sliders and carousels, and may load a draft. Only after that does it set the
 * frame ratio and decode the background, so a draft's size and image take effect. The sliders call
 * the change methods, which act on currentView (the selected neon, else the current text) or on
 * the background filter. With undo set, fromUndo records the previous slider value, and the
 * overridden undo manager replays each step against the view that was current when the step was
 * recorded.
 */
package com.renlaria.thumbnail.maker.Activities.Editor

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.ads.RewardedVideoAdManager
import app.cloudfront.download.LoaderDialog
import app.common.AppUtils
import app.editor.draft.EncodeImageTask
import app.editor.draft.SaveDraftTask
import com.renlaria.thumbnail.maker.DraftArea.BaseModel
import com.renlaria.thumbnail.maker.DraftArea.DraftAdapterLoader
import com.renlaria.thumbnail.maker.DraftArea.TextStickerProperties
import com.renlaria.thumbnail.maker.Models.TextPropertiesModel
import org.json.JSONObject
import java.io.File
import app.editor.draft.EditorWatermarkAdListener
import app.common.NeonTouchListener
import app.common.TextTouchHandler
import app.editor.draft.NeonsSliderListener
import app.editor.draft.TextSliderListener
import app.editor.draft.BrightnessSeekBarListener
import app.editor.draft.EditTextSetupListener
import app.editor.draft.OpacitySeekBarListener
import app.editor.draft.ProgressSeekListener
import app.editor.draft.RotationSeekBarListener
import app.editor.draft.SaturationSeekBarListener
import app.editor.draft.ScaleSeekBarListener
import app.undo.UndoAction
import app.undo.UndoRedoManager
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.Editor.customareawork.CustomEditorNeonClass
import com.renlaria.thumbnail.maker.Activities.Editor.customareawork.CustomNeonView
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.SliderLayoutManager
import com.renlaria.thumbnail.maker.Models.BottomControlModel
import com.renlaria.thumbnail.maker.Models.TextModel
import com.renlaria.thumbnail.maker.R
import com.renlaria.thumbnail.maker.adapters.NeonsAdapter
import com.renlaria.thumbnail.maker.adapters.TextModelAdapter
import com.renlaria.thumbnail.neontextview.JsonModel
import kotlin.jvm.internal.Ref

/**
 * The cover editor. The cover maker opens it with from = "cover", the chosen width and height,
 * and the cover itself, which CoverImageTask left in the app's settings as Base64 PNG; the cover
 * shows as the background, framed at the chosen width:height. Texts are added on the cover and
 * moved and styled there; the sliders change the selected text or neon (opacity, scale, rotation, size)
 * or the background (brightness, saturation), each change undoable.
 */
class Editor_Activity : AppCompatActivity(), TextTouchHandler.EditCallback, NeonsAdapter.NeonsCallback {

    /**
     * The export size is kept as text. onCreate sets it from int extras, which give "0" when
     * missing, and openDraft may replace it. Both bgItem and the frame ratio read it.
     */
    var primaryWidth: String? = null
    var primaryHeight: String? = null
    var secondaryWidth: String? = null
    var secondaryHeight: String? = null
    var aspectType = 0
    val editorContext get() = this
    /** The export size: the chosen width and height. */
    class BgItem(val dimens_width: Int, val dimens_height: Int)
    /**
     * A new BgItem is built on every read, e.g. "1280" and "720" give BgItem(1280, 720). The read
     * throws if either value is null or not a number.
     */
    val bgItem get() = BgItem(primaryWidth!!.toInt(), primaryHeight!!.toInt())

    /**
     * This is assigned first in onCreate. A change method called with undo set before that would
     * throw.
     */
    lateinit var undoManager: UndoRedoManager
    var custom_layout: ViewGroup? = null
    var background: ImageView? = null
    var textTooltip: View? = null
    var currentEditText: EditText? = null
    /**
     * When this is a CustomNeonView it takes precedence over currentEditText for every slider and
     * style change. Otherwise the current text is used.
     */
    var selectedView: View? = null
    var editingMode = false
    /**
     * editingMode is cleared by onEditDone. No code here sets it to true.
     */
    val isEditingMode get() = editingMode
    var toolTipLayoutNeon: RelativeLayout? = null
    lateinit var customEditorNeon: CustomEditorNeonClass
    val neonEditor get() = customEditorNeon
    /**
     * The counter is pre-incremented when a tag is built, so the first text gets tag "text1" and
     * the second "text2".
     */
    var textStickerCount = 0
    var imageStickerCount = 0
    var neonStickerCount = 0
    var editorLayout: ViewGroup? = null
    var selectedEditText: EditText? = null
    val textPropertiesList = ArrayList<TextPropertiesModel>()
    var isEditingDraft = false
    var draftPath: String? = null
    /**
     * This is declared nullable but is always constructed. The first !! in each method smart-casts
     * the stable val, so later lines in that method read it without !!.
     */
    val backgroundProperty: BackgroundProperty? = BackgroundProperty()
    var blurAreaSeekBar: SeekBar? = null
    var blurFocusSeekBar: SeekBar? = null
    /**
     * The dialog is created on the first showLoader or hideLoader call.
     */
    private val loader by lazy { LoaderDialog(this) }

    /** What a draft keeps of the background. */
    class BackgroundProperty {
        var aspect_ratio_width: String? = null
        var aspect_ratio_height: String? = null
        var imagePath: String? = null
        var is_overlay = false
        var bgOverlayImagePath: String? = null
        var overlayopacity = 0
        var is_filter = false
        var bgFilterlay_pos = 0
        var adjustment = 0
        var brigthness = 100
        var contrast = 10f
        var saturation = 100
        var is_contrast = false
        var is_saturation = false
        var is_brigthness = false
        var rotation_angle = 0
        var horizontal_flip = 1f
        var vertical_flip = 1f
        var ishorizontal_flip = false
        var isvertical_flip = false
        var isRotated = false
        var isBlurApplied = false
        var blur_type = 0
    }
    var lastAdjustValue = 0f
    var adjustTimerState = 0

    /** The spacing ruler; a touch on a text stops its scroll. */
    class Ruler(val recyclerView: RecyclerView?)
    /**
     * onCreate gives this a RecyclerView created in code rather than one from the layout.
     */
    var rulerView: Ruler? = null

    var neonsRecyclerView: RecyclerView? = null
    /**
     * This stays empty until carousels() reads the raw JSON. addNeon calls first() on it, so it
     * must be loaded before any neon is added.
     */
    var neonStyles: List<JsonModel> = emptyList()

    var opacitySeekBar: SeekBar? = null
    var scaleSeekBar: SeekBar? = null
    var rotationSeekBar: SeekBar? = null
    var progressSeekBar: SeekBar? = null
    var brightnessSeekBar: SeekBar? = null
    var saturationSeekBar: SeekBar? = null

    /**
     * Order matters. The sliders are bound before openDraft because openDraft sets the brightness
     * and saturation progress. The ratio and the bitmap are set after openDraft so that a draft's
     * size and image path replace the intent's.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cover_editor)
        undoManager = object : UndoRedoManager(this) {
            /** A step goes back to the text or neon that was current when it was made, whichever is current now. */
            override fun register(action: UndoAction) {
                // The current text and view are captured when the step is registered. When the
                // step runs, they are swapped in, the action executes, and the values from run
                // time are put back. updateControls is called after each swap so the sliders show
                // the view being changed.
                val text = currentEditText
                val view = selectedView
                super.register {
                    val now = currentEditText
                    val nowView = selectedView
                    currentEditText = text; selectedView = view; updateControls()
                    action.execute()
                    currentEditText = now; selectedView = nowView; updateControls()
                }
            }
        }
        // For example, extras 1280 and 720 become "1280" and "720". A missing extra becomes "0".
        primaryWidth = intent.getIntExtra("width", 0).toString()
        primaryHeight = intent.getIntExtra("height", 0).toString()
        background = findViewById(R.id.coverEditorBackground)
        custom_layout = findViewById(R.id.custom_layout)
        textTooltip = findViewById(R.id.textTooltip)
        toolTipLayoutNeon = RelativeLayout(this)
        customEditorNeon = CustomEditorNeonClass(custom_layout)
        rulerView = Ruler(RecyclerView(this))
        editorLayout = findViewById(R.id.aspect_ratio_layout)
        blurAreaSeekBar = SeekBar(this)
        blurFocusSeekBar = SeekBar(this)
        if (intent.getStringExtra("from") == "cover") {
            // The Base64 cover from the settings is decoded and written to a file named by the
            // current millisecond. imagePath then points at that file.
            val png = Base64.decode(App.appSettings.encodedCover ?: "", Base64.DEFAULT)
            // kept as a file, so that a draft of this cover can open it again
            val file = File(filesDir, "cover-${System.currentTimeMillis()}.png").apply { writeBytes(png) }
            backgroundProperty!!.imagePath = file.path
        }
        // Each listener is built with this activity, and the seekBar helper attaches it to the
        // layout's SeekBar.
        opacitySeekBar = seekBar(R.id.opacitySeekBar, OpacitySeekBarListener(this))
        scaleSeekBar = seekBar(R.id.scaleSeekBar, ScaleSeekBarListener(this))
        rotationSeekBar = seekBar(R.id.rotationSeekBar, RotationSeekBarListener(this))
        progressSeekBar = seekBar(R.id.progressSeekBar, ProgressSeekListener(this))
        brightnessSeekBar = seekBar(R.id.brightnessSeekBar, BrightnessSeekBarListener(this))
        saturationSeekBar = seekBar(R.id.saturationSeekBar, SaturationSeekBarListener(this))
        // This must run before any addNeon call, because it fills neonStyles.
        carousels()
        val watermark = findViewById<View>(R.id.water_mark_logo_editor_activity)
        // The watermark is hidden for subscribers or after a rewarded ad was watched. A tap loads
        // and shows a rewarded ad, with EditorWatermarkAdListener as the reward callback.
        if (App.appSettings.isSubscribedUser(false) || App.appSettings.getBooleanForKey("watchedVideoAd")) watermark.visibility = View.GONE
        watermark.setOnClickListener {
            RewardedVideoAdManager.rewardCallback = EditorWatermarkAdListener(this)
            RewardedVideoAdManager.loadAd(this, this, show = true, showLoading = true)
        }
        // The overlays' backgrounds are cleared before the export task runs.
        findViewById<View>(R.id.exportButton).setOnClickListener { deselectViews(); EncodeImageTask(this).execute() }
        findViewById<View>(R.id.saveDraftButton).setOnClickListener { SaveDraftTask(this, false, "incomplete").execute() }
        // When isDraft is true, a draftPath extra is required, because of the !!.
        if (intent.getBooleanExtra("isDraft", false)) openDraft(intent.getStringExtra("draftPath")!!)
        backgroundProperty!!.aspect_ratio_width = primaryWidth
        backgroundProperty.aspect_ratio_height = primaryHeight
        (editorLayout!!.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "$primaryWidth:$primaryHeight"
        // When imagePath is null, the let yields null and the ImageView gets no bitmap.
        background!!.setImageBitmap(backgroundProperty.imagePath?.let { BitmapFactory.decodeFile(it) })
        findViewById<View>(R.id.addTextButton).setOnClickListener { addText(getString(R.string.cover_editor_new_text)) }
        findViewById<View>(R.id.addNeonButton).setOnClickListener { addNeon(getString(R.string.cover_editor_new_text)) }
        findViewById<View>(R.id.undoButton).setOnClickListener { undoManager.undo() }
        findViewById<View>(R.id.redoButton).setOnClickListener { undoManager.redo() }
        // Reset undoes every step. The loop ends only because each undo takes one entry off
        // undoStack.
        findViewById<View>(R.id.reset_eveyThing).setOnClickListener { while (undoManager.undoStack.isNotEmpty()) undoManager.undo() }
    }

    private fun seekBar(id: Int, listener: SeekBar.OnSeekBarChangeListener) =
        findViewById<SeekBar>(id).also { it.setOnSeekBarChangeListener(listener) }

    /**
     * The view is looked up through findViewById on every call. No result is stored.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    /** Adds a text, [centred] in the cover; it becomes the current text once laid out. */
    fun addText(text: String, centred: Boolean = true): EditText {
        // The holder is filled here and handed to EditTextSetupListener, so the listener reaches
        // the same EditText once it is laid out.
        val holder = Ref.ObjectRef<EditText>()
        holder.element = EditText(this).apply {
            setText(text)
            tag = "text" + ++textStickerCount
            // The starting size follows the size slider. For example, progress 40 gives a 40 sp
            // text.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, progressSeekBar!!.progress.toFloat())
            // These are default tags: full shadow opacity (255), a language, and the font family.
            // applyTextStyle and openDraft overwrite the fontName and shadowOpacity tags later.
            setTag(R.id.shadowOpacity, 255)
            setTag(R.id.country, "english")
            setTag(R.id.fontName, "sans-serif")
        }
        // The listener is added before addView, so it is in place for the first layout pass.
        holder.element.viewTreeObserver.addOnGlobalLayoutListener(EditTextSetupListener(holder, this, centred))
        custom_layout!!.addView(holder.element)
        return holder.element
    }

    /** Adds a neon text in the middle of the cover, in the first neon style; NeonTouchListener moves it, the sliders change it. */
    fun addNeon(text: String): CustomNeonView {
        val neon = CustomNeonView(this).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, progressSeekBar!!.progress.toFloat())
            callback = object : CustomNeonView.Callback {
                override fun clickDown(view: View) { setCurrentView(view); updateControls() }
            }
        }
        neon.setOnTouchListener(NeonTouchListener(this, neon, this))
        custom_layout!!.addView(neon)
        // The neon is made current before the style is applied. onNeonStyleSelected targets
        // selectedView when it is a CustomNeonView, so the new neon gets the first style.
        setCurrentView(neon)
        updateControls()
        onNeonStyleSelected(neonStyles.first().text!!)
        // The neon is centred right after addView, using custom_layout's current width and height.
        centre(neon)
        return neon
    }

    /** Places [view] in the middle of the cover, at the size it measures to. */
    fun centre(view: View) {
        // measure(0, 0) passes UNSPECIFIED in both directions, which gives the view's natural
        // size. For example, a 1000x600 canvas and a 200x80 view give x = 400 and y = 260.
        view.measure(0, 0)
        view.x = (custom_layout!!.width - view.measuredWidth) / 2f
        view.y = (custom_layout!!.height - view.measuredHeight) / 2f
    }

    /** The text styles (font families) and the neon styles (from res/raw/neon_styles.json). */
    private fun carousels() {
        // These four family names become the text carousel items. applyTextStyle later passes a
        // chosen name to Typeface.create.
        val families = listOf("sans-serif", "serif", "monospace", "cursive")
        val textStyles = ArrayList(families.map { TextModel(it, null, it, false) })
        val textAdapter = TextModelAdapter(textStyles)
        findViewById<RecyclerView>(R.id.textModelsRecycler).apply {
            layoutManager = SliderLayoutManager(context).apply { callback = TextSliderListener(this@Editor_Activity, textStyles, textAdapter) }
            adapter = textAdapter
        }
        // Gson reads the raw JSON array into JsonModel items, and use closes the reader
        // afterwards.
        neonStyles = resources.openRawResource(R.raw.neon_styles).reader().use {
            AppUtils.getGson().fromJson(it, Array<JsonModel>::class.java).toList()
        }
        // Each neon style must have a text, because that text is both its carousel label and the
        // key onNeonStyleSelected looks it up by.
        val neonItems = ArrayList(neonStyles.map { BottomControlModel(it.text!!) })
        val neonsAdapter = NeonsAdapter(neonItems, this)
        neonsRecyclerView = findViewById<RecyclerView>(R.id.neonsRecyclerView).apply {
            layoutManager = SliderLayoutManager(context).apply { callback = NeonsSliderListener(this@Editor_Activity, neonItems, neonsAdapter) }
            adapter = neonsAdapter
        }
    }

    /** Sets the current text in the font family of the chosen text style. */
    fun applyTextStyle(category: String) {
        // The typeface is created from the family name. The fontName tag keeps the name for later
        // use.
        currentEditText?.typeface = Typeface.create(category, Typeface.NORMAL)
        currentEditText?.setTag(R.id.fontName, category)
    }

    /** Gives the selected neon text, else the current text, the colour and glow of the chosen neon style. */
    override fun onNeonStyleSelected(category: String) {
        // A selected neon wins. With no neon selected the current text is used, and with neither
        // present the call does nothing.
        val text = selectedView as? CustomNeonView ?: currentEditText ?: return
        // An unknown category, or a style without attributes, leaves the view unchanged.
        val style = neonStyles.firstOrNull { it.text == category }?.attributes ?: return
        style.foregroundColor?.color?.let { text.setTextColor(Color.parseColor(it)) }
        style.shadow?.let {
            val glow = Color.parseColor(it.color?.color ?: "#000000")
            // A missing opacity means 1, which gives alpha 255. Opacity 0.5 gives round(127.5) =
            // 128. A missing glow colour falls back to black, and missing blur and offsets fall
            // back to 0.
            val alpha = Math.round((it.opacity ?: 1f) * 255)
            text.setShadowLayer(it.blurRadius ?: 0f, it.offsetX ?: 0f, it.offsetY ?: 0f, ColorUtils.setAlphaComponent(glow, alpha))
        }
    }

    fun setCurrentView(view: View?) {
        selectedView = view
    }

    /** The view the sliders act on: the selected neon text, else the current text. */
    val currentView: TextView? get() = selectedView as? CustomNeonView ?: currentEditText

    fun deselectViews() {
        // This clears the background of every child of the canvas, texts and neons alike.
        for (i in 0 until custom_layout!!.childCount) custom_layout!!.getChildAt(i).background = null
    }

    fun setPanelVisible(visible: Boolean) {
        // Each call builds both carousels again, with new adapters, and reloads neonStyles. Unlike
        // onCreate, only a subscription hides the watermark here.
        carousels()
        val watermark = findViewById<View>(R.id.water_mark_logo_editor_activity)
        if (App.appSettings.isSubscribedUser(false)) watermark.visibility = View.GONE
        watermark.setOnClickListener {
            RewardedVideoAdManager.rewardCallback = EditorWatermarkAdListener(this)
            RewardedVideoAdManager.loadAd(this, this, show = true, showLoading = true)
        }
    }

    fun setControlsVisible(visible: Boolean) = setPanelVisible(visible)

    fun refreshEditor() {
        custom_layout!!.invalidate()
    }

    fun onNeonTapped() = showTextControls()

    /** "none" closes the adjustment controls. */
    fun openAdjustmentView(name: String) {
        // Any other name leaves the tooltip as it is.
        if (name == "none") textTooltip!!.visibility = View.GONE
    }

    fun onFontAssetsConverted() {
        // This requires carousels() to have set the text adapter, because of the !!.
        findViewById<RecyclerView>(R.id.textModelsRecycler).adapter!!.notifyDataSetChanged()
    }

    fun showTextControls() {
        textTooltip!!.visibility = View.VISIBLE
    }

    fun onTextTouched() {
        showTextControls()
    }

    override fun onEditDone() {
        editingMode = false
    }

    /** Sets the sliders to the current view's values (their listeners apply the same values). */
    fun updateControls() {
        val text = currentView ?: return
        // These are the inverses of the change methods. Alpha 0.5 gives 128, and scale 2.0 gives
        // 100. The text size in px is divided by scaledDensity to get sp, so 84 px at 2.0 gives
        // 42.
        opacitySeekBar!!.progress = Math.round(text.alpha * 255)
        scaleSeekBar!!.progress = Math.round(text.scaleX * 50)
        rotationSeekBar!!.progress = Math.round(text.rotation)
        progressSeekBar!!.progress = Math.round(text.textSize / resources.displayMetrics.scaledDensity)
    }

    /**
     * With [undo], the call comes from the undo manager: the slider's value now is registered to
     * return to (the manager keeps it for redo or undo), and the slider moves to [value].
     */
    private fun fromUndo(bar: SeekBar?, value: Int, undo: Boolean, apply: (Int) -> Unit) {
        // Without undo, the change methods only apply the value. With undo, a step is recorded
        // first. For example, with the bar at 100, changeOpacity(50, true) registers
        // changeOpacity(100, true) and moves the bar to 50. Undoing it runs changeOpacity(100,
        // true), which in turn registers the way back to 50.
        if (!undo) return
        val now = bar!!.progress
        undoManager.register { apply(now) }
        bar.progress = value
    }

    fun changeOpacity(opacity: Int, undo: Boolean = false) {
        fromUndo(opacitySeekBar, opacity, undo) { changeOpacity(it, true) }
        // The slider range 0..255 maps to alpha 0..1, so 128 gives about 0.50.
        currentView?.alpha = opacity / 255f
    }

    fun changeScale(scale: Int, undo: Boolean) {
        fromUndo(scaleSeekBar, scale, undo) { changeScale(it, true) }
        // The value is divided by 50 and applied to both axes equally: 50 is natural size, 100 is
        // double and 25 is half.
        currentView?.run { scaleX = scale / 50f; scaleY = scale / 50f }
    }

    fun changeRotation(rotation: Int, undo: Boolean = false) {
        fromUndo(rotationSeekBar, rotation, undo) { changeRotation(it, true) }
        currentView?.rotation = rotation.toFloat()
    }

    /** The progress slider sets the current view's size in sp. */
    fun updateSeekProgress(size: Int, undo: Boolean = false) {
        fromUndo(progressSeekBar, size, undo) { updateSeekProgress(it, true) }
        // A size of 0 is not applied, so a text is never set to 0 sp. The undo step is still
        // recorded.
        if (size > 0) currentView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat())
    }

    fun changeBrightness(brightness: Int, undo: Boolean = false) {
        fromUndo(brightnessSeekBar, brightness, undo) { changeBrightness(it, true) }
        backgroundProperty!!.brigthness = brightness
        // The flag is true only when the value is off 100. openDraft reads it and falls back to
        // 100 when it is false.
        backgroundProperty.is_brigthness = brightness != 100
        applyBackgroundFilter()
    }

    fun setSaturation(saturation: Int, undo: Boolean = false) {
        fromUndo(saturationSeekBar, saturation, undo) { setSaturation(it, true) }
        backgroundProperty!!.saturation = saturation
        backgroundProperty.is_saturation = saturation != 100
        applyBackgroundFilter()
    }

    /** Brightness 100 and saturation 100 leave the background as it is. */
    private fun applyBackgroundFilter() {
        // The filter is read from the sliders rather than from backgroundProperty, so the bar must
        // already show the value being applied. Saturation progress 100 gives a scale of 1, the
        // identity, and 0 gives grey.
        val matrix = ColorMatrix().apply { setSaturation(saturationSeekBar!!.progress / 100f) }
        // For example, brightness 150 adds 127.5 to each of R, G and B, and 50 subtracts 127.5.
        val shift = (brightnessSeekBar!!.progress - 100) * 2.55f
        // This is an identity 4x5 matrix whose last column adds the shift to each colour channel.
        // postConcat applies it after the saturation step.
        matrix.postConcat(ColorMatrix(floatArrayOf(1f, 0f, 0f, 0f, shift, 0f, 1f, 0f, 0f, shift, 0f, 0f, 1f, 0f, shift, 0f, 0f, 0f, 1f, 0f)))
        background!!.colorFilter = ColorMatrixColorFilter(matrix)
    }

    /**
     * Opens a draft saved by SaveDraftTask: its JSON sits beside the thumbnail ([path]) under
     * File/ as .txt. The background, its brightness and saturation and the texts come back.
     */
    private fun openDraft(path: String) {
        isEditingDraft = true
        draftPath = path
        // The JSON is parsed twice: as a JSONObject to reach the sticker array, and through Gson
        // into BaseModel for the background fields.
        val json = JSONObject(DraftAdapterLoader.draftJson(path).readText())
        val draft = AppUtils.getGson().fromJson(json.toString(), BaseModel::class.java)
        // These values replace the intent's size. onCreate sets the frame ratio from them after
        // this method returns.
        primaryWidth = draft.aspect_ratio_width
        primaryHeight = draft.aspect_ratio_height
        backgroundProperty!!.imagePath = draft.imagePath
        brightnessSeekBar!!.progress = if (draft.is_brigthness) draft.brigthness else 100
        saturationSeekBar!!.progress = if (draft.is_saturation) draft.saturation else 100
        val texts = json.getJSONArray("editTextStickerView")
        for (i in 0 until texts.length()) {
            val sticker = AppUtils.getGson().fromJson(texts.getJSONObject(i).toString(), TextStickerProperties::class.java)
            (if (sticker.fontName == "neon") addNeon(sticker.text) else addText(sticker.text, false) as TextView).apply {
                x = sticker.x; y = sticker.y; alpha = sticker.opacity; rotation = sticker.rotationAngle.toFloat(); letterSpacing = sticker.spacingValue
                // The saved size is the view's textSize in pixels, so PX units restore it exactly.
                // For a neon, this and the following lines overwrite the first style that addNeon
                // applied.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, sticker.textFontSize)
                setTextColor(Color.parseColor(sticker.textColor))
                // The shadow colour is stored as the decimal string of the colour int. A value
                // that is not a number throws here.
                setShadowLayer(sticker.shadowRadius, sticker.shadowOffsetX, sticker.shadowOffsetY, sticker.textShadowColor.toInt())
                typeface = Typeface.create(sticker.fontName, if (sticker.isBold) Typeface.BOLD else Typeface.NORMAL)
                setTag(R.id.fontName, sticker.fontName)
                setTag(R.id.shadowOpacity, sticker.shadowAlpha)
            }
        }
    }

    fun showLoader(context: Context) {
        loader.dialog.show()
    }

    fun hideLoader() {
        loader.dialog.dismiss()
    }

    fun showProgressDialog(context: Context) = showLoader(context)

    fun dismissProgressDialog() = hideLoader()

    companion object {
        /** The thumbnail of the draft being edited, or "" for a new one. */
        @JvmStatic
        fun draftFilePath(activity: Editor_Activity): String = activity.draftPath ?: ""

        /** Sets the text's letter spacing; the spacing it had is registered to return to. */
        @JvmStatic
        fun updateSpacing(activity: Editor_Activity, spacing: Float, editText: EditText) {
            // This follows the same pattern as fromUndo, but the step is always registered. For
            // example, changing spacing from 0.0 to 0.1 registers a step back to 0.0, and running
            // that step registers a step forward to 0.1.
            val now = editText.letterSpacing
            activity.undoManager.register { updateSpacing(activity, now, editText) }
            editText.letterSpacing = spacing
        }

        /** Sets the text's opacity (0..1); the opacity it had is registered to return to. */
        @JvmStatic
        fun updateOpacity(activity: Editor_Activity, opacity: Float, editText: EditText) {
            // This overload takes alpha 0..1 directly, while the Int overload below goes through
            // the slider scale of 0..255.
            val now = editText.alpha
            activity.undoManager.register { updateOpacity(activity, now, editText) }
            editText.alpha = opacity
        }

        @JvmStatic
        fun updateOpacity(activity: Editor_Activity, opacity: Int, undo: Boolean) {
            // This is the 0..255 slider path, including its undo handling.
            activity.changeOpacity(opacity, undo)
        }
    }
}
