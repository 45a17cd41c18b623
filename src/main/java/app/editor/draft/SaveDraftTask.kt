/*
 * Saves the editor's current design as a draft in the background. onPreExecute shows the loader on
 * the UI thread, doInBackground runs saveDraft on a worker thread, and onPostExecute hides the
 * loader. saveDraft first copies the background settings, then each text, clip-art and neon child
 * of custom_layout, into a BaseModel. It then writes that model as JSON under
 * .thumbnail/Draft/<draftName>/File and a PNG thumbnail under .../Thumbs. Along the way it raises
 * the editor's shared sticker counters.
 */
package app.editor.draft

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.EditText
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import com.renlaria.thumbnail.maker.Activities.Editor.customareawork.CustomNeonView
import com.renlaria.thumbnail.maker.CustomLayouts.ClipArtTemplate
import com.renlaria.thumbnail.maker.DraftArea.BaseModel
import com.renlaria.thumbnail.maker.DraftArea.EditTextStickerView
import com.renlaria.thumbnail.maker.DraftArea.ImageStickerViewDrafts
import com.renlaria.thumbnail.maker.R
import com.google.gson.Gson
import app.cloudfront.download.CloudDownloader
import app.common.AppUtils
import kotlin.math.roundToInt
import java.io.File
import java.io.FileOutputStream
import java.util.Random
import java.util.concurrent.FutureTask

/**
 * complete is stored in the model and decides whether an edited draft's files are overwritten;
 * when it is false, the editor is finished after saving. draftName is the folder under
 * .thumbnail/Draft.
 */
class SaveDraftTask(
    private val editor: Editor_Activity,
    private val complete: Boolean,
    private val draftName: String
) : AsyncTask<Void?, Void?, Void?>() {
    /**
     * Runs on the worker thread; saveDraft ignores params and always returns null.
     */
    override fun doInBackground(vararg params: Void?): Void? {
        saveDraft(*params)
        return null
    }

    /**
     * Runs on the UI thread before doInBackground, so the loader is visible before any work
     * starts.
     */
    override fun onPreExecute() {
        super.onPreExecute()
        editor.showLoader(editor)
    }

    /**
     * Runs on the UI thread once saveDraft returns; errors while hiding the loader are only
     * printed.
     */
    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        try {
            editor.hideLoader();
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the model in the layout's child order, then writes the JSON and the thumbnail. Only
     * the writing part, from the try below, catches failures and reports them with a toast.
     */
    fun saveDraft(vararg params: Void?): Void? {
        val random = Random(5000L)
        random.nextInt()
        val baseModel = BaseModel()
        //Set Editor properties to Base Model
        baseModel.set_complete(complete)
        baseModel.set_template(false)
        // Precondition: backgroundProperty must be non-null. Every access uses !!, and this part
        // runs before the try, so a null throws out of saveDraft.
        baseModel.setAspect_ratio_width(editor.backgroundProperty!!.aspect_ratio_width)
        baseModel.setAspect_ratio_height(editor.backgroundProperty!!.aspect_ratio_height)

        baseModel.setImagePath(editor.backgroundProperty!!.imagePath)
        baseModel.set_overlay(editor.backgroundProperty!!.is_overlay)
        baseModel.setBgOverlayImagePath(editor.backgroundProperty!!.bgOverlayImagePath)
        baseModel.setOverlayopacity(editor.backgroundProperty!!.overlayopacity)
        baseModel.set_filter(editor.backgroundProperty!!.is_filter)
        baseModel.setBgFilterlay_pos(editor.backgroundProperty!!.bgFilterlay_pos)
        baseModel.setAdjustment(editor.backgroundProperty!!.adjustment)
        baseModel.setBrigthness(editor.backgroundProperty!!.brigthness)
        baseModel.set_contrast(editor.backgroundProperty!!.is_contrast)
        baseModel.set_saturation(editor.backgroundProperty!!.is_saturation)
        baseModel.set_brigthness(editor.backgroundProperty!!.is_brigthness)
        baseModel.setRotation_angle(editor.backgroundProperty!!.rotation_angle)
        baseModel.setHorizontal_flip(editor.backgroundProperty!!.horizontal_flip)
        baseModel.setVertical_flip(editor.backgroundProperty!!.vertical_flip)
        baseModel.setHorizontalFlip(editor.backgroundProperty!!.ishorizontal_flip)
        baseModel.setVerticalFlip(editor.backgroundProperty!!.isvertical_flip)
        baseModel.setRotated(editor.backgroundProperty!!.isRotated)
        baseModel.setBlurApplied(editor.backgroundProperty!!.isBlurApplied)
        // The first set flag among is_brigthness, is_contrast and is_saturation wins, and the
        // other two values are overwritten with fixed ones. Example: only is_contrast set gives
        // brightness 255, saturation 100 and the stored contrast. With no flag set, only the
        // brightness copied above is kept.
        if (editor.backgroundProperty!!.is_brigthness) {
            baseModel.setBrigthness(editor.backgroundProperty!!.brigthness)
            baseModel.setSaturation(100)
            baseModel.setContrast(10.0f)
            Log.e("error", editor.backgroundProperty!!.brigthness.toString())
        } else if (editor.backgroundProperty!!.is_contrast) {
            baseModel.setBrigthness(255)
            baseModel.setSaturation(100)
            baseModel.setContrast(editor.backgroundProperty!!.contrast)
            Log.e("error", editor.backgroundProperty!!.contrast.toString())
        } else if (editor.backgroundProperty!!.is_saturation) {
            baseModel.setSaturation(editor.backgroundProperty!!.saturation)
            baseModel.setBrigthness(100)
            baseModel.setContrast(10.0f)
            Log.e("error", editor.backgroundProperty!!.saturation.toString())
        }

        // Blur area and focus are taken from the seek bar positions, not from backgroundProperty,
        // so both seek bars must be non-null.
        baseModel.setBlur_type(editor.backgroundProperty!!.blur_type)
        baseModel.setBlur_area(editor.blurAreaSeekBar!!.progress)
        baseModel.setBlur_focus(editor.blurFocusSeekBar!!.progress)
        Log.e("error", baseModel.is_filter.toString() + " abc " + baseModel.is_overlay)
        // childCount is read once. The index i becomes each sticker's z-index, so the saved order
        // matches the layout's child order. Children of other types are skipped but still use up
        // an index, so z-indexes can have gaps.
        val childCount = editor.custom_layout!!.childCount
        var i = 0
        while (i < childCount) {
            //Text Properties
            if (editor.custom_layout!!.getChildAt(i) is EditText) {
                val editTextStickerView = EditTextStickerView()
                val editText = editor.custom_layout!!
                    .getChildAt(i) as EditText

                // Ids continue from editor.textStickerCount, which is raised after each text and
                // is not reset here. With a count of 3, two texts get ids "4" and "5", and a
                // second save continues at "6".
                editTextStickerView.setTextId((editor.textStickerCount + 1).toString())
                editTextStickerView.setZIndex(i)
                Log.e("indexe",editTextStickerView.getZIndex().toString())
                editTextStickerView.setText(editText.text.toString())
                // Masking keeps the low 24 bits and drops alpha, so 0x80FF0000 becomes "#FF0000".
                val colorStr: String = String.format("#%06X", 0xFFFFFF and editText.currentTextColor)
                editTextStickerView.setTextColor(colorStr)
                // The shadow flag is always true. The shadow color is stored as its decimal int
                // string, unlike the hex text color.
                editTextStickerView.setShadow(true)
                editTextStickerView.setShadowOffsetX(editText.shadowDx)
                editTextStickerView.setShadowOffsetY(editText.shadowDy)
                editTextStickerView.setShadowRadius(editText.shadowRadius)
                editTextStickerView.setTextShadowColor(editText.shadowColor.toString())
                // Needs an R.id.shadowOpacity tag holding an integer string. A missing or
                // non-numeric tag throws here, outside the try.
                editTextStickerView.setShadowAlpha(
                    Integer.parseInt(
                        editText.getTag(R.id.shadowOpacity)
                            .toString()
                    )
                )
                // Country and font name also come from view tags set elsewhere on the EditText.
                editTextStickerView.setMainGlobalCountry(editText.getTag(R.id.country).toString())
                editTextStickerView.setMainGlobalFont(editText.getTag(R.id.fontName).toString())
                editTextStickerView.setHeight(editText.height)
                editTextStickerView.setWidth(editText.width)
                // View alpha is a float from 0 to 1, while clip-art opacity below uses imageAlpha,
                // from 0 to 255.
                editTextStickerView.opacity = editText.alpha
                editTextStickerView.x = editText.x
                // Both INVISIBLE and GONE give false; layerHidden below keeps the raw visibility
                // constant.
                editTextStickerView.isVisible = editText.visibility == View.VISIBLE
                // A null typeface is replaced on the view by Typeface.DEFAULT, but isItalic and
                // isBold stay unset for this save.
                if (editText.typeface == null) {
                    try {
                        editText.typeface = Typeface.DEFAULT
                    } catch (ignored: Exception) {
                    }
                } else {
                    editTextStickerView.isItalic = editText.typeface.isItalic
                    editTextStickerView.isBold = editText.typeface.isBold
                }
                editTextStickerView.y = editText.y
                editTextStickerView.layerHidden = editText.visibility
                editTextStickerView.fontName = editText.getTag(R.id.fontName).toString()
                Log.e("myTag", editText.getTag(R.id.fontName).toString())
                // With a selection, only the textPropertiesList entry whose id matches this
                // text's id sets fontPath and textAlign. If nothing matches, both stay unset.
                if (editor.selectedEditText != null) {
                    if (editor.textPropertiesList.size > 0) {
                        var j = 0
                        while (j < editor.textPropertiesList.size) {
                            // An exception from one entry is printed and the loop goes on to the
                            // next entry.
                            try {
                                if (editor.textPropertiesList[j].getId() == editText.id) {
                                    Log.e(
                                        "error",
                                        editor.textPropertiesList[j].getFontName() + ".ttf"
                                    )
                                    // fontPath is the storage directory plus
                                    // /Fonts/fonts_eng_basic/ plus the stored font name unchanged.
                                    // If several entries share the id, the last one wins.
                                    val fontDir: String = CloudDownloader.getStorageDirectory(editor) + "/Fonts/fonts_eng_basic/"
                                    if (editor.textPropertiesList[j].getFontName().contains(".ttf")) {
                                        editTextStickerView.fontPath =
                                            fontDir + editor.textPropertiesList[j].getFontName()
                                    } else {
                                        editTextStickerView.fontPath =
                                            fontDir + editor.textPropertiesList[j].getFontName()
                                    }

                                    editTextStickerView.textAlign =
                                        editor.textPropertiesList[j].getAlignment()
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                            j++
                        }
                    }
                } else {
                    // Without a selection likewise: entries of other texts are skipped, and an
                    // empty list leaves both unset.
                    for (j in editor.textPropertiesList.indices) {
                        if (editor.textPropertiesList[j].getId() != editText.id) continue
                        Log.e(
                            "error",
                            editor.textPropertiesList[j].getFontName() + ".ttf"
                        )
                        // Unlike the branch above, an exception here is not caught per entry, and
                        // it leaves saveDraft before the try.
                        val fontDir: String = CloudDownloader.getStorageDirectory(editor) + "/Fonts/fonts_eng_basic/"

                        if (editor.textPropertiesList[j].getFontName().contains(".ttf")) {
                            editTextStickerView.fontPath =
                                fontDir + editor.textPropertiesList[j].getFontName()
                        } else {
                            editTextStickerView.fontPath =
                                fontDir + editor.textPropertiesList[j].getFontName()
                        }

                        editTextStickerView.textAlign =
                            editor.textPropertiesList[j].getAlignment()
                    }
                }

                // textSize is in pixels. rotationX and rotationY are rounded, while rotation is
                // truncated: 12.7 gives 13 for X but 12 for rotationAngle.
                editTextStickerView.textFontSize = editText.textSize
                editTextStickerView.rotationAngleX = editText.rotationX.roundToInt()
                editTextStickerView.rotationAngleY = editText.rotationY.roundToInt()
                editTextStickerView.rotationAngle = editText.rotation.toInt()
                editTextStickerView.spacingValue = editText.letterSpacing
                // True when the underline bit is set in paintFlags.
                editTextStickerView.isUnderLine = (editText.paintFlags and Paint.UNDERLINE_TEXT_FLAG) > 0
                baseModel.getEditTextStickerView().add(editTextStickerView)
                editor.textStickerCount = editor.textStickerCount + 1
            } else if (editor.custom_layout!!.getChildAt(i) is ClipArtTemplate) {
                val imageStickerView = ImageStickerViewDrafts()
                val clipArtTemplate = editor.custom_layout!!.getChildAt(i) as ClipArtTemplate
                imageStickerView.setHeight(clipArtTemplate.height)
                imageStickerView.setWidth(clipArtTemplate.width)
                // Same id scheme as for texts, with its own counter, editor.imageStickerCount.
                imageStickerView.imageId =
                    (editor.imageStickerCount + 1).toString()
                imageStickerView.setImagePath(clipArtTemplate.imagePath)
                imageStickerView.setZIndex(i)
                imageStickerView.setLayerHidden(clipArtTemplate.visibility)
                imageStickerView.x = clipArtTemplate.x
                imageStickerView.y = clipArtTemplate.y
                imageStickerView.scaleX = clipArtTemplate.scaleX
                imageStickerView.scaleY = clipArtTemplate.scaleY
                imageStickerView.percentWidthHeight =
                    clipArtTemplate.percentWidthHeight
                imageStickerView.isLogoFlipped =
                    clipArtTemplate.isLogoFlipped
                imageStickerView.opacity = clipArtTemplate.stickerImageView.imageAlpha
                imageStickerView.imageColor = clipArtTemplate.imageColor.toString()
                imageStickerView.rotationAngle = clipArtTemplate.rotation.toInt()
                // The base size is the view's current size when saved.
                imageStickerView.baseHeight = clipArtTemplate.height
                imageStickerView.baseWidth = clipArtTemplate.width
                imageStickerView.isVisible = clipArtTemplate.getVisibility() == View.VISIBLE
                baseModel.getImageStickerViewDrafts().add(imageStickerView)
                editor.imageStickerCount = editor.imageStickerCount + 1
            }
            else if (editor.custom_layout!!.getChildAt(i) is CustomNeonView) {
                // Neon views are serialized by editor.customEditorNeon.saveDraftPortion, given the
                // model, the next neon id, the z-index i and the view itself.
                editor.customEditorNeon.saveDraftPortion(baseModel,(editor.neonStickerCount + 1).toString(),i,editor.custom_layout!!.getChildAt(i))
                editor.neonStickerCount = editor.neonStickerCount + 1
            }

            i += 1
        }
        // Only the rendering and file writing below are covered by the catch blocks.
        try {
            // The thumbnail is rendered from editorLayout, on the UI thread while this one waits.
            // If bm is null, an empty PNG file is still created below.
            val bm = FutureTask<Bitmap> { AppUtils.drawViewToBitmap(editor.editorLayout!!) }.also { editor.runOnUiThread(it) }.get()
            // One timestamp names both files of a new draft, so they share the Draft-<ms> stem.
            val timeStamp = System.currentTimeMillis()
            var imagePath: String?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val fulldir: File? = editor.getExternalFilesDir("thumbnails")
                imagePath = fulldir!!.absolutePath
            } else {
                imagePath = Environment.getExternalStorageDirectory().absolutePath.toString()
            }
            val folder = File(
                "$imagePath/.thumbnail/Draft/$draftName/File"
            )
            folder.mkdirs()
            var jsonFile = "Draft-$timeStamp.txt"
            // The test below is false for a path containing InComplete saved with complete true,
            // or one containing Complete saved with complete false, so a new Draft-<timestamp>
            // file is written. InComplete is removed before searching for Complete, because it
            // contains that word.
            Log.e("error", Editor_Activity.draftFilePath(editor))
            // Overwrite the draft being edited unless it moves between Complete and InComplete
            val file = if (editor.isEditingDraft && ((!Editor_Activity.draftFilePath(editor).contains("InComplete") || !complete) &&
                        (!Editor_Activity.draftFilePath(editor).replace("InComplete", "").contains("Complete") || complete))
            ) {
                // Derives the JSON path from the thumbnail path by changing the extension to .txt
                // and Thumbs to File. Example: .../X/Thumbs/Draft-1.png becomes
                // .../X/File/Draft-1.txt.
                var dir = ""
                if (Editor_Activity.draftFilePath(editor).contains(".png")) {
                    dir =
                        Editor_Activity.draftFilePath(editor).replace(".png", ".txt")
                } else if (Editor_Activity.draftFilePath(editor).contains(".jpg")) {
                    dir =
                        Editor_Activity.draftFilePath(editor).replace(".jpg", ".txt")
                } else if (Editor_Activity.draftFilePath(editor).contains(".jpeg")) {
                    dir =
                        Editor_Activity.draftFilePath(editor).replace(".jpeg", ".txt")

                }
                dir = dir.replace("Thumbs", "File")
                File(dir)
            } else {
                File(folder, jsonFile)
            }
            val gson = Gson()
            // jsonFile is reused, from here on holding the serialized model instead of the file
            // name.
            jsonFile = gson.toJson(baseModel)
            Log.e("error", file.path)
            // The old file is deleted before it is opened in append mode, so the file ends up
            // holding only this JSON.
            if (file.exists()) {
                file.delete()
            }
            val out = FileOutputStream(file, true)
            // use closes the stream even if the write throws.
            out.use { out.write(jsonFile.toByteArray(Charsets.UTF_8)) }
            val folderimg: File
            imagePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val fulldir = editor.getExternalFilesDir("thumbnails")
                fulldir!!.absolutePath
            } else {
                Environment.getExternalStorageDirectory().absolutePath.toString()
            }
            // The thumbnail sits in a Thumbs folder next to the File folder, so the path mapping
            // above can pair them.
            folderimg = File("$imagePath/.thumbnail/Draft/$draftName/Thumbs")
            folderimg.mkdirs()
            val imageName = "Draft-$timeStamp.png"
            val imgFile: File?
            if (editor.isEditingDraft && (!Editor_Activity.draftFilePath(editor).contains(
                    "InComplete"
                ) || !complete) &&
                        (!Editor_Activity.draftFilePath(editor).replace("InComplete", "").contains("Complete") || complete)
            ) {
                // An edited draft that stays in its group keeps its thumbnail path, so the image
                // is overwritten in place.
                imgFile = File(Editor_Activity.draftFilePath(editor))
            } else {
                // Otherwise any previous thumbnail at draftFilePath is deleted, and a new
                // Draft-<timestamp>.png is written in this draft's Thumbs folder.
                if (Editor_Activity.draftFilePath(editor) != "") {
                    val filed = File(Editor_Activity.draftFilePath(editor))
                    filed.delete()
                }
                imgFile = File(folderimg, imageName)
            }
            if (imgFile!!.exists()) {
                imgFile.delete()
            }
            val postStream = FileOutputStream(imgFile)

            postStream.use {
                if (bm != null) {
                    // PNG is lossless, so the quality value 80 has no effect. With a null bitmap
                    // the file is left empty.
                    bm.compress(Bitmap.CompressFormat.PNG, 80, postStream)
                }
                postStream.flush()
            }
            // Only a save with complete false finishes the editor, and only after both files were
            // written. A failure keeps the editor open.
            if (!complete) {
                editor.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.showToastSafely(editor, editor.getString(R.string.cover_editor_draft_failed))
        } catch (e: Error) {
            e.printStackTrace()
            AppUtils.showToastSafely(editor, editor.getString(R.string.cover_editor_draft_failed))
        }
        return null
    }
}
