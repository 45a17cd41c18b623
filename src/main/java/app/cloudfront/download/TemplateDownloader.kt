/*
 * Fetches a template's JSON, then each image it references, then each label's font, one download
 * at a time, and finally opens the editor screen. downloadTemplate maps the "document" object to
 * Document and stores the labels, the image views and their sizes in fields that the later steps
 * read. downloadSvg and SvgDownloadCallback walk the images by index, each callback starting the
 * next. The last image passes its local path to downloadFont, which walks the labels the same way
 * before goToEditor. The bottom sheet is cancelled on success and on most failures.
 */
package app.cloudfront.download

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.Models.CustomTempModel.Document
import com.renlaria.thumbnail.maker.Models.CustomTempModel.ImageView
import com.renlaria.thumbnail.maker.Models.CustomTempModel.Label
import app.common.AppUtils
import app.dialogs.TemplateBottomSheet
import java.io.File
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import org.json.JSONObject

/**
 * The fields below are overwritten each time a template JSON is parsed, so they describe only the
 * most recently parsed template.
 */
class TemplateDownloader(var context: Context, var bottomSheetDialog: TemplateBottomSheet) {

    var labels: Array<Label>? = null
    /**
     * Equals the number of labels once a template is parsed; the font chain ends at index
     * fontCount - 1.
     */
    var fontCount = 1
    var currentFont = 0
    /**
     * Parallel to imageViews: entry i holds image i's rect width or height, read by downloadSvg.
     */
    var widths: FloatArray? = null
    var heights: FloatArray? = null
    var imageViews: Array<ImageView>? = null

    fun downloadTemplate(temp_id: Int, name: String, s3Path: String) {

        try {
            Log.d("DownloadJSON", s3Path)


            // The downloader reports either an existing local copy or a finished download; both
            // success callbacks parse the file and continue in the same way.
            CloudDownloader.downloadFile(s3Path, context, object : CloudDownloader.DownloadCallback {

                override fun fileAlreadyDownloaded(file: File) {

                    Log.d("myS3Path", "fileAlreadyDownloaded $file")

                    val gson = AppUtils.getGson()
                    var templateObj: Document? = null

                    try {

                        // The file is memory-mapped read-only and decoded with the platform
                        // default charset; only the "document" member of the JSON root is given to
                        // Gson.
                        file.inputStream().use { fis ->
                            val channel = fis.channel
                            val mappedBuffer: MappedByteBuffer =
                                channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size())
                            val json = Charset.defaultCharset().decode(mappedBuffer).toString()

                            val jsonObject = JSONObject(json)
                            val templateJsonObject = jsonObject.getJSONObject("document")
                            templateObj = gson.fromJson(templateJsonObject.toString(), Document::class.java)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            context, context.getString(R.string.temp_not_avail), Toast.LENGTH_SHORT
                        ).show()
                        // templateObj stays null after a parse error, so the let block below is
                        // skipped and no image or font download starts.
                        dismissDialog()
                    }

                    templateObj?.let { template ->

                        labels = template.objects.view.subviews.label
                        fontCount = labels!!.size
                        currentFont = 0
                        Log.i("TAG", "fonts all: ${labels!!.size}")


                        imageViews = template.objects.view.subviews.imageView
                        val svgsCount = imageViews!!.size
                        widths = FloatArray(svgsCount)
                        heights = FloatArray(svgsCount)
                        // Example: two images of 1000×1000 and 500×300 give widths [1000, 500] and
                        // heights [1000, 300].
                        for (i in 0 until svgsCount) {
                            widths!![i] = template.objects.view.subviews.imageView[i].rect.width.toFloat()
                            heights!![i] = template.objects.view.subviews.imageView[i].rect.height.toFloat()
                            Log.i("TAG", "sizesOfSVGs: $widths, $heights")
                        }

                        Log.d("myS3Path", "download SVGs")
                        // The chain starts at image 0; with no images, index 0 is out of range in
                        // downloadSvg and its catch dismisses the sheet.
                        downloadSvg(temp_id, name, svgsCount, 0)

                    }

                }

                override fun onCompleted(file: File) {

                    Log.d("myS3Path", "onCompleted gson $file")

                    val gson = AppUtils.getGson()
                    var templateObj: Document? = null

                    try {

                        file.inputStream().use { fis ->
                            val channel = fis.channel
                            val mappedBuffer: MappedByteBuffer =
                                channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size())
                            val json = Charset.defaultCharset().decode(mappedBuffer).toString()

                            val jsonObject = JSONObject(json)
                            val templateJsonObject = jsonObject.getJSONObject("document")
                            templateObj = gson.fromJson(templateJsonObject.toString(), Document::class.java)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            context, context.getString(R.string.temp_not_avail), Toast.LENGTH_SHORT
                        ).show()
                        dismissDialog()
                    }

                    templateObj?.let { template ->

                        labels = template.objects.view.subviews.label
                        fontCount = labels!!.size
                        currentFont = 0
                        Log.i("TAG", "fonts all: ${labels!!.size}")


                        imageViews = template.objects.view.subviews.imageView
                        val svgsCount = imageViews!!.size
                        widths = FloatArray(svgsCount)
                        heights = FloatArray(svgsCount)
                        for (i in 0 until svgsCount) {
                            widths!![i] = template.objects.view.subviews.imageView[i].rect.width.toFloat()
                            heights!![i] = template.objects.view.subviews.imageView[i].rect.height.toFloat()
                            Log.i("TAG", "sizesOfSVGs: $widths, $heights")
                        }

                        Log.d("myS3Path", "download SVGs")
                        downloadSvg(temp_id, name, svgsCount, 0)

                    }

                }


                // As on a parse failure, the dialog is dismissed and the user is told.
                override fun onFailure() {

                    Log.d("myS3Path", "onFailure")

                    dismissDialog()
                    Toast.makeText(context, context.getString(R.string.temp_not_avail), Toast.LENGTH_SHORT).show()

                }

            })

        } catch (e: Exception) {
            e.printStackTrace()
            e.printStackTrace()
            // Exceptions and Errors thrown while starting the request close the sheet and show the
            // message; a failed download arrives through onFailure instead.
            dismissDialog()
            Toast.makeText(context, context.resources.getString(R.string.temp_not_avail), Toast.LENGTH_SHORT).show()
        } catch (ex: Error) {
            ex.printStackTrace()
            dismissDialog()
            Toast.makeText(context, context.resources.getString(R.string.temp_not_avail), Toast.LENGTH_SHORT).show()
        }
    }


    @SuppressLint(
        "StaticFieldLeak"
    )
    /**
     * Builds the asset path for image index and requests it with a callback that carries the
     * index, so each completion starts the next image.
     */
    fun downloadSvg(temp_id: Int, cat_name: String, svgsCount: Int, index: Int) {
        try {
            var imageName: String = imageViews!![index].image
            // Sizes are rounded to whole pixels.
            val imgW: Int = Math.round(widths!![index])
            val imgH: Int = Math.round(heights!![index])
            imageName = imageName.replace(" ", "")
            imageName = imageName.replace("&", "and")
            // Spaces are removed and "&" becomes "and": image "Sun & Sky" in category Travel gives
            // templates_synched/templates/Travel/Assets/SunandSky.png once the extension below is
            // added.
            var path = "templates_synched/templates/$cat_name/Assets/$imageName"


            if ((imgH == 1000) && (imgW == 1000)) {
                path += ".png"
            } else {
                if (!cat_name.lowercase().contains("water")) {

                } else {

                }
                path += ".png"
            }


            Log.d("downloadSVGS", path)

            CloudDownloader.downloadFile(
                path,
                context,
                SvgDownloadCallback(
                    index,
                    svgsCount,
                    this, temp_id, cat_name
                )
            )

        } catch (e: Exception) {
            // A null field or an out-of-range index stops the chain here and closes the sheet
            // without a message.
            e.printStackTrace()
            dismissDialog()
        } catch (e: Error) {
            e.printStackTrace()
            dismissDialog()
        }
    }


    /**
     * Holds one position in the image chain; owner is the downloader whose fields it reads and
     * whose next step it calls.
     */
    class SvgDownloadCallback(
        val index: Int,
        val count: Int,
        val owner: TemplateDownloader,
        val temp_id: Int,
        val cat_name: String
    ) : CloudDownloader.DownloadCallback {

        override fun onCompleted(file: File) {
            Log.d("downloadSVGS", "onCompleted")
            // For count 3, index 0 and index 1 each request the next image and index 2 moves on to
            // fonts; for count 1, only the last-image branch runs.
            if (index < count - 1) {
                owner.downloadSvg(temp_id, cat_name, count, index + 1)
            }
            if (index == count - 1) {

                if (owner.labels != null) {

                    // The last image's local file becomes bgPath for the editor, and fonts start
                    // from the first label; without labels there is no font to fetch.
                    if (owner.labels!!.isEmpty()) owner.goToEditor(cat_name, temp_id, file.toString())
                    else owner.downloadFont(temp_id, cat_name, owner.fontCount, owner.currentFont, owner.labels!![0].fontDescription.name, file.toString())

                } else {
                    // Without a parsed label array, the chain stops and the sheet closes without
                    // opening the editor.
                    owner.dismissDialog()
                    Log.i("TAG", "font array null")
                }

            }
        }

        /**
         * An existing local copy counts as success, with the same steps as onCompleted.
         */
        override fun fileAlreadyDownloaded(file: File) {
            Log.d("downloadSVGS", "fileAlreadyDownloaded")
            if (index < count - 1) {
                owner.downloadSvg(temp_id, cat_name, count, index + 1)
            }
            if (index == count - 1) {

                if (owner.labels != null) {
                    if (owner.labels!!.isEmpty()) owner.goToEditor(cat_name, temp_id, file.toString())
                    else owner.downloadFont(temp_id, cat_name, owner.fontCount, owner.currentFont, owner.labels!![0].fontDescription.name, file.toString())
                } else {
                    owner.dismissDialog()
                    Log.i("TAG", "font array null")
                }
            }
        }

        /**
         * A failed image ends the chain: no further images, fonts or editor; the dialog closes and
         * the user is told.
         */
        override fun onFailure() {
            Log.d("downloadSVGS", "onFailure")
            owner.dismissDialog()
            Toast.makeText(owner.context, owner.context.getString(R.string.temp_not_avail), Toast.LENGTH_SHORT).show()

        }
    }


    @SuppressLint("StaticFieldLeak")
    fun downloadFont(temp_id: Int, cat_name: String, fontCount: Int, index: Int, fontName: String, bgPath: String) {
        try {

            val fontNameReal = "$fontName.ttf"

            val fontLink = "Fonts/fonts_new/$fontNameReal"
            Log.d("FontS3Path", " $fontLink")

            CloudDownloader.downloadFile(fontLink, context,
                object : CloudDownloader.DownloadCallback {
                    override fun onCompleted(file: File) {
                        Log.d("FontS3Path", "onCompleted")
                        if (index < fontCount - 1) {
                            // The next index is kept in the currentFont field as well as passed to
                            // the next call.
                            currentFont = index + 1
                            if (labels!!.size > currentFont) {
                                downloadFont(temp_id, cat_name, fontCount, index + 1, labels!![currentFont].fontDescription.name, bgPath)
                            }
                        }

                        if (index == fontCount - 1) {
                            goToEditor(cat_name, temp_id, bgPath)
                            Log.i("TAG", "FONT: " + "last")

                        }
                    }

                    override fun fileAlreadyDownloaded(file: File) {
                        Log.d("FontS3Path", "fileAlreadyDownloaded")
                        if (index < fontCount - 1) {
                            currentFont = index + 1
                            if (labels!!.size > currentFont) {
                                downloadFont(temp_id, cat_name, fontCount, index + 1, labels!![currentFont].fontDescription.name, bgPath)
                            }
                        }
                        if (index == fontCount - 1) {
                            goToEditor(cat_name, temp_id, bgPath)
                            Log.i("TAG", "FONT: " + "last")
                        }
                    }

                    override fun onFailure() {
                        // A failed font does not stop the template: the editor opens at once with
                        // the fonts fetched so far, and later labels' fonts are not requested.
                        goToEditor(cat_name, temp_id, bgPath)
                        Log.d("FontS3Path", "font: last")
                        Log.d("FontS3Path", "FONT: $fontName failed")
                    }
                })


        } catch (e: Exception) {
            // An exception thrown here is only logged: the sheet stays open and the editor is not
            // started.
            e.printStackTrace()
        }
    }


    /**
     * Opens EditorScreen only when cat_name and bgPath are non-empty and temp_id is positive;
     * otherwise it only logs, and the sheet stays open.
     */
    fun goToEditor(cat_name: String, temp_id: Int, bgPath: String) {
        Log.d("goToEditor", bgPath)
        if (TextUtils.isEmpty(cat_name)) {
            Log.e(
                "Cat_name", "empty"
            )
        } else {
            if (temp_id == 0 || temp_id < 0) {
                Log.e("error", "temp_id ni hn")
            } else {
                if (TextUtils.isEmpty(bgPath)) {
                    Log.e("error", "temp path missing")
                } else {
                    val intent = Intent(context, EditorScreen::class.java)
                    // "fromTemp" is sent as the string "yes", not as a boolean.
                    intent.putExtra("fromTemp", "yes")
                    intent.putExtra("cat_name", cat_name)
                    intent.putExtra("temp_id", temp_id)
                    intent.putExtra("bgPath", bgPath)
                    Log.e(
                        "adCategoryeditor", "$cat_name $temp_id $bgPath"
                    )

                    context.startActivity(intent)
                    // The sheet is cancelled only after the activity start has been requested.
                    dismissDialog()
                }
            }
        }
    }

    fun dismissDialog() {
        try {
            // The sheet is cancelled only while it is showing, so a later call after it has closed
            // does nothing. An exception from cancel is logged and ignored.
            if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
