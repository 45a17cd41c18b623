/*
 * Captures the editor canvas as a saved image, following AsyncTask's fixed order. onPreExecute
 * runs on the UI thread: it shows the progress dialog and hides the watermark view. doInBackground
 * runs on a worker thread: it has the UI thread copy the layout, scales the copy to bgItem's
 * dimensions, then compresses it to PNG and Base64-encodes it. onPostExecute runs back on the UI
 * thread: it undoes the first step, then reports failure or starts SaveActivity. The private
 * encoded flag is the only thing that carries the outcome from the worker step to the result step.
 */
package app.editor.draft

import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.common.AppUtils
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import com.renlaria.thumbnail.maker.Activities.Editor.SaveActivity
import java.io.ByteArrayOutputStream
import java.util.concurrent.FutureTask

/**
 * Renders the editor canvas to a PNG, stores it Base64-encoded in App.appSettings.encodeFinal,
 * then opens SaveActivity with the output size, or, if the render failed, says so.
 */
class EncodeImageTask(val editorActivity: Editor_Activity) :
    AsyncTask<Void, Void, Void>() {
    /** Set once the render is stored; a failed render opens no save screen. */
    private var encoded = false

    /**
     * Returns null on every path, so success is signalled only through encoded. Any exception from
     * reading bgItem, rendering or storing ends in the outer catch and leaves encoded false.
     */
    override fun doInBackground(vararg params: Void): Void? {
        try {
            // output size of the saved image
            val width = editorActivity.bgItem!!.dimens_width
            val height = editorActivity.bgItem!!.dimens_height
            // render the canvas layout and scale it to the output size
            val originalBitmap: Bitmap? = try {
                // The views are touched on the UI thread only; this thread waits for the copy.
                val layoutBitmap = FutureTask<Bitmap> {
                    val layout = editorActivity.editorContext
                        .findViewById<ViewGroup>(R.id.aspect_ratio_layout)
                    layout.isDrawingCacheEnabled = true
                    Bitmap.createBitmap(layout.drawingCache).also { layout.isDrawingCacheEnabled = false }
                }.also { editorActivity.runOnUiThread(it) }.get()
                Log.v("Pictures", "Width and height are " + width + "--" + height)
                Log.v("Pictures", "after scaling Width and height are " + width + "--" + height)
                System.gc()
                // The filter flag smooths the resize. Example: a 540×304 layout with bgItem at
                // 1280×720 becomes a 1280×720 bitmap. A zero or negative size makes this throw
                // IllegalArgumentException, which gives null.
                Bitmap.createScaledBitmap(layoutBitmap, width, height, true)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                null
            }
            val stream = ByteArrayOutputStream()
            // A null from any catch above makes the !! throw NullPointerException, which the outer
            // catch swallows, so encoded stays false. PNG is lossless, so the quality value 100
            // does not change the result.
            originalBitmap!!.compress(Bitmap.CompressFormat.PNG, 100, stream)
            // DEFAULT flags wrap the output with line breaks every 76 characters.
            val base64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT)
            App.appSettings!!.encodeFinal = base64
            encoded = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Runs on the UI thread once doInBackground returns. The watermark and dialog are restored
     * whether or not the render worked.
     */
    override fun onPostExecute(unused: Void?) {
        super.onPostExecute(unused)
        editorActivity.findViewById<View>(R.id.water_mark_logo_editor_activity).alpha = 1f
        try {
            editorActivity.dismissProgressDialog()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!encoded) {
            AppUtils.showToast(editorActivity, editorActivity.getString(R.string.couldnot_toast))
            return
        }
        // Chooses the size passed to SaveActivity. The primary pair is used when both values are
        // non-empty, else the secondary pair under the same test, else "1280" by "720". Example:
        // primaryWidth "1920" with primaryHeight "" falls through to the secondary pair.
        if (editorActivity.primaryWidth != null && editorActivity.primaryHeight != null && !TextUtils.isEmpty(
                editorActivity.primaryWidth
            ) && !TextUtils.isEmpty(editorActivity.primaryHeight)
        ) {
            editorActivity.startActivity(
                Intent(
                    editorActivity,
                    SaveActivity::class.java
                ).putExtra("aspect_type", editorActivity.aspectType).putExtra(
                    "width",
                    editorActivity.primaryWidth
                ).putExtra("height", editorActivity.primaryHeight)
            )
        } else if (editorActivity.secondaryWidth != null && editorActivity.secondaryHeight != null && !TextUtils.isEmpty(
                editorActivity.secondaryWidth
            ) && !TextUtils.isEmpty(editorActivity.secondaryHeight)
        ) {
            editorActivity.startActivity(
                Intent(
                    editorActivity,
                    SaveActivity::class.java
                ).putExtra("aspect_type", editorActivity.aspectType).putExtra(
                    "width",
                    editorActivity.secondaryWidth
                ).putExtra("height", editorActivity.secondaryHeight)
            )
        } else {
            editorActivity.startActivity(
                Intent(
                    editorActivity,
                    SaveActivity::class.java
                ).putExtra("aspect_type", editorActivity.aspectType).putExtra(
                    "width",
                    "1280"
                ).putExtra("height", "720")
            )
        }
    }

    /**
     * Runs on the UI thread before doInBackground starts, so the dialog is up and the watermark
     * hidden before the capture is taken.
     */
    override fun onPreExecute() {
        super.onPreExecute()
        editorActivity.showProgressDialog(editorActivity)
        // The render goes without the editor's watermark: SaveActivity puts it into the file until it is removed there.
        editorActivity.findViewById<View>(R.id.water_mark_logo_editor_activity).alpha = 0f
    }
}
