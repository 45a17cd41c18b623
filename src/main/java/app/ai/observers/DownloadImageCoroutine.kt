/*
 * Downloads the image at the given URL into a file for the background remover, then switches to
 * the main dispatcher to display it or report failure.
 */
package app.ai.observers

import android.util.Log
import com.bumptech.glide.Glide
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.BgRemover
import app.download.DownloadHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun downloadImageCoroutine(remover: BgRemover, url: String) {
    val path = DownloadHelper.downloadFile(
        remover,
        url,
        "BGRemover"
    )

    // A null path from downloadFile counts as failure.
    if (path != null) {
        withContext(Dispatchers.Main) {
            remover.downloadedFile = File(path)
            Log.d("callingApi","download path ${remover.downloadedFile}")
            Glide.with(remover).load(path).into(remover.binding.iconView)
            BgRemover.hideProgress(remover)
            remover.isFinished=true
        }
    } else {
        // Both branches hide progress and set isFinished; only the failure branch shows the
        // generic error.
        withContext(Dispatchers.Main) {
            Log.d("callingApi","onResponse body null ")
            BgRemover.hideProgress(remover)
            remover.isFinished=true
            BgRemover.showError(remover, remover.getString(R.string.something_went_wrong))
        }
    }
}
