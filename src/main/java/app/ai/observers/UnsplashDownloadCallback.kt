/*
 * Saves an Unsplash image in two stages. The outer Retrofit callback only checks that the request
 * succeeded with a body. That body is not read; instead, the image's regular-size URL is fetched
 * through CloudDownloader into filePath. The nested listener hides progress and, 500 ms later on
 * the screen's handler, opens the file, whether it was just downloaded or already on disk. A
 * failure at either stage shows a generic error and hides progress.
 */
package app.ai.observers

import android.util.Log
import app.cloudfront.download.CloudDownloader
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.UnSplashApiScreen
import com.renlaria.thumbnail.maker.Models.Unsplash.ImageModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.net.URL

class UnsplashDownloadCallback(
    private val filePath: String,
    private val imageModel: ImageModel,
    private val screen: UnSplashApiScreen
) : Callback<ResponseBody> {


    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.d("downloadClick", "onFailure")
        screen.showMessage(screen.getString(R.string.something_went_wrong))
        screen.showProgress(false)
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {

        // Needs both a non-null body and a successful status; anything else shows the error and
        // stops progress.
        if (response.body() != null && response.isSuccessful) {
            Log.d("downloadClick", "response body not null")
            CloudDownloader.downloadToPath(
                filePath,
                URL(imageModel.urls.regular.toString()),
                UnsplashFileDownloadListener(screen)
            )

        } else {
            Log.d("downloadClick", "response body is null")
            screen.showMessage(screen.getString(R.string.something_went_wrong))
            screen.showProgress(false)
        }
    }


    class UnsplashFileDownloadListener(private val screen: UnSplashApiScreen) :
        CloudDownloader.DownloadCallback {

        override fun fileAlreadyDownloaded(file: File) {
            Log.d(
                "myDownloadClick",
                "fileAlreadyDownloaded downloaded complete " + file.absoluteFile
            )
            screen.showProgress(false)
            // Progress is hidden first; the image then opens 500 ms later on the screen's handler.
            screen.handler.postDelayed(
                {

                    showDownloadedFile(screen, file)
                }, 500
            )
        }

        override fun onCompleted(file: File) {
            Log.d("myDownloadClick", "file downloaded complete " + file.absoluteFile)
            screen.showProgress(false)
            screen.handler.postDelayed(
                {

                    showCompletedFile(screen, file)
                }, 500
            )
        }


        override fun onFailure() {
            Log.d("myDownloadClick", "file not download onFailure")
            screen.showMessage(screen.getString(R.string.something_went_wrong))
            screen.showProgress(false)
        }

        /**
         * Both display helpers end in openDownloadedImage, so a file already on disk and a fresh
         * download open the same way.
         */
        private fun showDownloadedFile(screen: UnSplashApiScreen, file: File) {
            screen.openDownloadedImage(file)
        }

        private fun showCompletedFile(screen: UnSplashApiScreen, file: File) {
            screen.openDownloadedImage(file)
        }
    }
}
