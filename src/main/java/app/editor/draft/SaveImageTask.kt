/*
 * Turns a cropped bitmap into an image added to the editor while a loading dialog shows.
 * onPreExecute builds and shows the dialog on the main thread. doInBackground compresses the
 * bitmap to PNG and writes it Base64-encoded to adPreferences.encodedCollage. onPostExecute reads
 * App.preferenceSingleton.encodedCollage, decodes it, saves it to a file, adds it to the screen,
 * clears the stored string and dismisses the dialog, which pDialog carries between the two
 * UI-thread steps.
 */
package app.editor.draft

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.AsyncTask
import android.util.Base64
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import app.ads.prefs.AdPreferences
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Random

class SaveImageTask(
    private var finalCropBitmap: Bitmap,
    private val editorScreen: EditorScreen,
    private val adPreferences: AdPreferences,
) : AsyncTask<Void, Void, Void>() {

    /**
     * Created in onPreExecute and closed in onPostExecute only if still showing, since the dialog
     * is cancelable and the user may already have closed it.
     */
    private var pDialog: AlertDialog? = null

    /**
     * Runs off the main thread and touches no views. Its only output is the string written to
     * adPreferences.encodedCollage.
     */
    override fun doInBackground(vararg voids: Void?): Void? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        finalCropBitmap.compress(
            Bitmap.CompressFormat.PNG,
            100,
            byteArrayOutputStream
        )
        val bitmapValuesInStringFormat =
            Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
        adPreferences.encodedCollage = bitmapValuesInStringFormat
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        super.onPostExecute(aVoid)
        val bitmap: Bitmap

        val actualEncodedCollage = App.preferenceSingleton.encodedCollage
        // Only a non-empty stored string is decoded and added; otherwise the task just closes the
        // dialog.
        if (!actualEncodedCollage.equals("", ignoreCase = true)) {
            val decode = Base64.decode(actualEncodedCollage, Base64.DEFAULT)
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
            // An IOException from saving is printed and the image is not added, yet the stored
            // string is still cleared below.
            try {
                val randomInteger = Random().nextInt()
                val file = editorScreen.saveBitmapToFile(bitmap, randomInteger)

                editorScreen.addImage(file!!.absolutePath, "custom", bitmap)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            App.preferenceSingleton.encodedCollage = ""
        }
        if (pDialog != null) {
            if (pDialog!!.isShowing) {
                pDialog!!.dismiss()
            }
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        val ll = LinearLayout(editorScreen)
        ll.orientation = LinearLayout.HORIZONTAL
        ll.setPadding(30, 30, 30, 30)
        ll.gravity = Gravity.CENTER
        // This one LayoutParams serves both the row and the progress bar; the label gets a new
        // instance below.
        var llParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        llParam.gravity = Gravity.CENTER
        ll.layoutParams = llParam
        val progressBar = ProgressBar(editorScreen)
        progressBar.isIndeterminate = true
        progressBar.setPadding(0, 0, 30, 0)
        progressBar.layoutParams = llParam
        llParam = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        llParam.gravity = Gravity.CENTER
        val tvText = TextView(editorScreen)
        tvText.text = "Loading ..."
        tvText.setTextColor(Color.parseColor("#000000"))
        tvText.textSize = 20f
        tvText.layoutParams = llParam
        ll.addView(progressBar)
        ll.addView(tvText)
        val builder = AlertDialog.Builder(editorScreen)
        builder.setCancelable(true)
        builder.setView(ll)
        pDialog = builder.create()
        pDialog!!.show()
        val window = pDialog!!.window
        // Resized after show(). The window's current attributes are copied and only width and
        // height change to wrap content, so the dialog fits the spinner and label.
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window!!.attributes)
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }
}
