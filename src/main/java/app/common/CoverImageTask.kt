/*
 * Encodes a bitmap as Base64 PNG text on a background thread, stores it through App.appSettings,
 * then opens Editor_Activity with the cover size and background flag. The editor starts only after
 * the store step finishes. A failed encode is only printed, so the editor still opens even when no
 * new cover was saved.
 */
package app.common

import android.content.Intent
import android.graphics.Bitmap
import android.os.AsyncTask
import android.util.Base64
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import java.io.ByteArrayOutputStream

class CoverImageTask(var bitmap: Bitmap, var width: Int, var height: Int, var backgroundCheck: Boolean) :
        AsyncTask<Void, Void, Void>() {
    override fun onPreExecute() {
        super.onPreExecute()
    }

    override fun doInBackground(vararg params: Void?): Void? {
        try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // Bitmap.compress ignores the quality value for the lossless PNG format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
            val encodeImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)

            App.appSettings.setEncodedCover(encodeImage)
        } catch (exception: Exception) {
            exception.printStackTrace()
        } catch (error: Error) {
            error.printStackTrace()
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        val intent = Intent(App.instance.applicationContext, Editor_Activity::class.java)

        intent.putExtra("from", "cover")
        intent.putExtra("width", width)
        intent.putExtra("height", height)
        intent.putExtra("background_check", backgroundCheck)
        AppConfig.instance.logFirebaseEvent("cover_maker_size")
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        App.instance.applicationContext.startActivity(
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
