/*
 * Takes the result of a Retrofit request for a download URL and either passes the URL on to start
 * the image download or reports a generic error. Every failure path shows the error, hides the
 * progress indicator and sets isFinished to true, so the screen ends up in the same state whatever
 * went wrong.
 */
package app.ai.observers

import android.util.Log
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.BgRemover
import com.renlaria.thumbnail.maker.Models.ImageDownloadModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BgRemoverDownloadUrlCallback(
    private val remover: BgRemover
) : Callback<ImageDownloadModel?> {

    override fun onResponse(call: Call<ImageDownloadModel?>, response: Response<ImageDownloadModel?>) {
        val responseBody = response.body()
        if (responseBody != null) {
            Log.d("callingApi","response body is not null")
            // The code is compared as a string, so only exactly "200" continues; any other value,
            // such as "0200", goes to the error branch.
            if (responseBody.code == "200") {
                Log.d("callingApi","calling to downloadImage method")
                // This branch neither hides progress nor sets isFinished, so the screen stays
                // busy.
                BgRemover.startImageDownload(remover,responseBody.downloadUrl)
            } else {
                Log.d("callingApi","code is not equal to 200")
                BgRemover.showError(
                    remover,
                    remover.getString(R.string.something_went_wrong)
                )
                BgRemover.hideProgress(remover)
                remover.isFinished=true
            }
        } else {
            Log.d("callingApi","Response Body null")
            BgRemover.showError(remover, remover.getString(R.string.something_went_wrong))
            BgRemover.hideProgress(remover)
            remover.isFinished=true
        }
    }

    override fun onFailure(call: Call<ImageDownloadModel?>, t: Throwable) {
        Log.d("callingApi","onFailure Response Body null")
        BgRemover.hideProgress(remover)
        remover.isFinished=true
        BgRemover.showError(remover, remover.getString(R.string.something_went_wrong))
    }
}
