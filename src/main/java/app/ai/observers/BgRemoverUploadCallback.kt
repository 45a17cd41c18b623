package app.ai.observers

import android.util.Log
import app.common.AppUtils
import com.renlaria.thumbnail.maker.Activities.BgRemover
import com.renlaria.thumbnail.maker.Models.ImageUploadModel
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Final step of the upload request. Only a body whose code is the string "200" moves on to the
 * download-url request; every other outcome ends the job here.
 */
class BgRemoverUploadCallback(
    private val remover: BgRemover,
    private val token: RequestBody
) : Callback<ImageUploadModel?> {
    override fun onResponse(
        call: Call<ImageUploadModel?>,
        response: Response<ImageUploadModel?>
    ) {
        val responseBody = response.body()
        // Ensure responseBody is not null before accessing methods or properties on it
        if (responseBody != null) {
            Log.d("callingApi", "response body not null")
            // The code field is compared as text, so any other value, including a missing one,
            // counts as failure.
            if (responseBody.code == "200") {
                Log.d("callingApi","Calling Downloading")
                //****** Requesting the download url with the hash of the uploaded image

                BgRemover.requestDownloadUrl(remover,token,AppUtils.toPlainTextRequestBody(responseBody.hash))

            } else {
                //****** Response body code is not equal to 200
                Log.d("callingApi","Error code not 200")

                BgRemover.showError(remover, "Image not upload")
                BgRemover.hideProgress(remover)
                // Every failure path hides progress and sets isFinished so the screen leaves its
                // busy state.
                remover.isFinished=true
            }
        } else {
            //****** Response body null
            Log.d("callingApi","Response Body null")
            BgRemover.showError(remover, "Response Body null")
            BgRemover.hideProgress(remover)
            remover.isFinished=true
        }
    }

    /**
     * A failed call is handled like a bad response.
     */
    override fun onFailure(call: Call<ImageUploadModel?>, t: Throwable) {
        //****** Request failed with error
        Log.d("callingApi","onFailure Response Body null")
        BgRemover.showError(remover, "Response not Successful")
        BgRemover.hideProgress(remover)
        remover.isFinished=true
    }
}
