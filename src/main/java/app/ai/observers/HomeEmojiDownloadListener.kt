/*
 * Receives download results for emoji files. A completed download's path goes to the home screen
 * for handling; already-present files and failures are only logged.
 */
package app.ai.observers

import android.util.Log
import app.cloudfront.download.CloudDownloader
import com.renlaria.thumbnail.maker.Activities.HomeActivity
import java.io.File

class HomeEmojiDownloadListener(private val activity: HomeActivity) :
    CloudDownloader.DownloadCallback {

    override fun fileAlreadyDownloaded(file: File) {
        Log.d("s3PathsS3Emojis", "fileAlreadyDownloaded")
    }

    override fun onCompleted(file: File) {
        // The handling call sits inside the log string, so it runs only because this message is
        // built; removing the line drops the handling.
        Log.d("s3PathsS3Emojis", "onCompleted ${activity.handleDownloadedFile(file.toString())}")
    }

    override fun onFailure() {
        Log.d("s3PathsS3Emojis", "onFailure")
    }
}
