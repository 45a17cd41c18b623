/*
 * Downloads the file at url through DownloadHelper and reports the outcome to the user. A non-null
 * returned path counts as success and null as failure, and the loader is hidden in both cases.
 */
package app.ai.observers

import android.util.Log
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.NewAIScreen
import app.download.DownloadHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiFileDownloadCoroutine(
    private val screen: NewAIScreen,
    private val url: String,
) {
    suspend fun run() {
        val filePath = DownloadHelper.downloadFileExternal(
            screen,
            url
        )
        if (filePath != null) {
            // Both branches switch to Dispatchers.Main before touching the loader and toast,
            // because run resumes on whatever dispatcher its caller uses.
            withContext(Dispatchers.Main) {
                NewAIScreen.setLoaderVisible(screen, false)
                NewAIScreen.showToast(screen, "File Saved to:DCIM/ThumbnailMaker")
            }
        } else {

            withContext(Dispatchers.Main) {
                Log.d("callingApi", "onResponse body null ")
                NewAIScreen.setLoaderVisible(screen, false)
                NewAIScreen.showToast(screen, screen.getString(R.string.something_went_wrong))
            }
        }
    }
}
