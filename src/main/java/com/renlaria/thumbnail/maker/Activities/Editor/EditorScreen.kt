package com.renlaria.thumbnail.maker.Activities.Editor

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.cloudfront.download.CloudDownloader
import app.common.AppUtils
import androidx.recyclerview.widget.RecyclerView
import app.undo.UndoRedoManager
import com.renlaria.thumbnail.maker.Activities.Editor.customareawork.CustomEditorNeonClass
import com.renlaria.thumbnail.maker.CustomLayouts.LockableScrollView
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Models.CustomTempModel.Document
import com.renlaria.thumbnail.maker.Models.CustomTempModel.Rect
import org.json.JSONObject
import java.io.File

/**
 * The template editor: opens a downloaded template (extras fromTemp, cat_name, temp_id, bgPath)
 * with its background, its images and its labels as editable texts in their fonts and colours,
 * scaled from the template's frame (the background's) to the screen's width.
 */
class EditorScreen : AppCompatActivity() {

    var editorCanvas: FrameLayout? = null
    private var scale = 1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_editor_screen)
        editorCanvas = findViewById(R.id.editorCanvas)
        val bgPath = intent.getStringExtra("bgPath").orEmpty()
        findViewById<ImageView>(R.id.editorBackground).setImageBitmap(loadBitmap(bgPath))
        if (intent.getStringExtra("fromTemp") == "yes") {
            loadTemplate(intent.getStringExtra("cat_name").orEmpty(), intent.getIntExtra("temp_id", 0))
        }
    }

    private fun loadBitmap(path: String) = File(path).takeIf { it.isFile }?.inputStream()?.use(BitmapFactory::decodeStream)

    /** Reads the template's JSON, as TemplateDownloader stored it, and places its parts. */
    fun loadTemplate(catName: String, tempId: Int) {
        val storage = CloudDownloader.getStorageDirectory(this)
        val json = File(storage + "/" + CloudDownloader.getTemplatePath(this, catName, "$catName$tempId.json")).readText()
        val document = AppUtils.getGson().fromJson(JSONObject(json).getJSONObject("document").toString(), Document::class.java)
        val subviews = document.objects.view.subviews
        val frame = subviews.imageView.lastOrNull()?.rect ?: return
        scale = resources.displayMetrics.widthPixels / frame.width.toFloat()
        editorCanvas!!.layoutParams.height = (frame.height.toFloat() * scale).toInt()
        // the last image is the background; the others are placed on it
        subviews.imageView.dropLast(1).forEach { image ->
            val name = image.image.replace(" ", "").replace("&", "and")
            place(ImageView(this).apply {
                setImageBitmap(loadBitmap("$storage/templates_synched/templates/$catName/Assets/$name.png"))
            }, image.rect)
        }
        subviews.label.forEach { label ->
            place(EditText(this).apply {
                background = null
                setPadding(0, 0, 0, 0)
                setText(label.text)
                val font = File("$storage/Fonts/fonts_new/${label.fontDescription.name}.ttf")
                if (font.length() > 0) typeface = Typeface.createFromFile(font)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, label.fontDescription.pointSize.toFloat() * scale)
                label.color?.let {
                    setTextColor(android.graphics.Color.argb(
                        (it.alpha.toFloat() * 255).toInt(), (it.red.toFloat() * 255).toInt(),
                        (it.green.toFloat() * 255).toInt(), (it.blue.toFloat() * 255).toInt()))
                }
            }, label.rect)
        }
    }

    private fun place(view: View, rect: Rect) {
        val params = FrameLayout.LayoutParams((rect.width.toFloat() * scale).toInt(), (rect.height.toFloat() * scale).toInt())
        params.leftMargin = (rect.x.toFloat() * scale).toInt()
        params.topMargin = (rect.y.toFloat() * scale).toInt()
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

    fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)
    fun getScrollView(): LockableScrollView = scrollView ?: LockableScrollView(this).also { scrollView = it }
    fun setCurrentView(view: View?) { selectedView = view }
    fun setPanelVisible(visible: Boolean) {}
    fun deselectViews() { for (i in 0 until editorCanvas!!.childCount) editorCanvas!!.getChildAt(i).background = null }
    fun hideControls() { textTooltip?.visibility = View.GONE }
    fun showTextControls() { textTooltip?.visibility = View.VISIBLE }
    fun onTextTouched() {}
    fun updateControls() {}
    fun refreshCurrentView() { selectedView?.invalidate() }
    val isEditingMode get() = editingMode
    var interactionLocked by ::isLocked
    val customEditorNeon get() = neonEditor
    var neonsRecyclerView: RecyclerView? = null
    fun findCachedViewById(id: Int): View? = findViewById(id)
    fun setControlsVisible(visible: Boolean) = setPanelVisible(visible)
    fun refreshEditor() { editorCanvas?.invalidate() }
    fun onNeonTapped() = showTextControls()
    fun prepareForNeonSelection() {}
    fun finishNeonSelection() {}
    fun openAdjustmentView(name: String?) {}
    fun onFontAssetsConverted() {}
}
