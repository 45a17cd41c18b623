/*
 * Downloads the file at a URL for NewAIScreen and returns its local path to the caller. The
 * download runs in the caller's coroutine context, and all UI work switches to the main
 * dispatcher. On success, it stores the file in sharedFile, logs an event, returns the path with
 * RESULT_OK and finishes. If the download returns null, it stops the loader and shows an error
 * toast, and the screen stays open.
 */
package app.ai.observers

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.NewAIScreen
import app.common.AppUtils
import app.download.DownloadHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * This is a suspend function, so it must be called from a coroutine.
 */
suspend fun NewAIScreen.fileIsSharing(url: String) {
    val result = DownloadHelper.downloadFile(this, url, "ThumbnailMaker")
    if (result != null) {
        withContext(Dispatchers.Main) {
            this@fileIsSharing.setLoading(false)
            sharedFile = File(result)
            if (sharedFile != null) {
                AppUtils.logFirebaseEvent("ai_screen_btnUse")
                Log.d("myPro", sharedFile.toString())

                val intent = Intent()
                // The local path goes back under the filePath extra key.
                intent.putExtra("filePath", sharedFile.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()

            } else {
                val resMessage = this@fileIsSharing.resources.getString(R.string.something_went_wrong)
                uiHandler.post {
                    this@fileIsSharing.showToastOnUi(
                        resMessage
                    )
                }
                finish()
            }
        }
    } else {
        withContext(Dispatchers.Main) {
            Log.d("callingApi", "onResponse body null ")
            setLoading(false)
            val errorMessage = getString(R.string.something_went_wrong)
            this@fileIsSharing.showErrorToast(errorMessage)
        }
    }
}
