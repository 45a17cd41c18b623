/*
 * Receives CloudDownloader results for ImagePickClass. A file already on disk and a freshly
 * downloaded file are handled the same way: progress is hidden, then the image is loaded through a
 * file Uri. On failure only the progress is hidden and no image is loaded.
 */
package app.ai.observers

import android.net.Uri
import android.util.Log
import app.cloudfront.download.CloudDownloader
import com.renlaria.thumbnail.maker.Activities.ImagePickClass
import java.io.File

class ImageDownloadCallback(
    private val picker: ImagePickClass,
) : CloudDownloader.DownloadCallback {
    override fun fileAlreadyDownloaded(file: File) {
        picker.hideProgress()
        Log.d("myS3Path", "fileAlreadyDownloaded")
        val uri: Uri = Uri.fromFile(file)
        picker.loadImage(uri)
    }

    override fun onCompleted(file: File) {
        picker.hideProgress()
        Log.d("myS3Path", "onCompleted")
        val uri: Uri = Uri.fromFile(file)
        picker.loadImage(uri)
    }

    override fun onFailure() {
        picker.hideProgress()
        Log.d("myS3Path", "onFailure")
    }

}
