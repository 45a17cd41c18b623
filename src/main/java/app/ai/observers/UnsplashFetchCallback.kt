/*
 * Handles the Retrofit reply for a page of images. A successful reply with a body is stored in the
 * shared AppUtils.imageModels and then applied through the screen's handler. An empty or non-2xx
 * reply posts an error message, and a network failure shows a toast directly.
 */
package app.ai.observers

import android.util.Log
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.UnSplashApiScreen
import com.renlaria.thumbnail.maker.Models.Unsplash.ImageModel
import app.common.AppUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnsplashFetchCallback(
    private val screen: UnSplashApiScreen,
) : Callback<List<ImageModel>> {

    override fun onFailure(call: Call<List<ImageModel>>, t: Throwable) {

        Log.d("myRetro", "onFailure")
        UnSplashApiScreen.showToast(screen, screen.getString(R.string.something_went_wrong))
    }

    override fun onResponse(call: Call<List<ImageModel>>, response: Response<List<ImageModel>>) {
        if (response.body() != null && response.isSuccessful) {
            AppUtils.imageModels = response.body()

            screen.handler.post {
                // The posted block reads the shared field when it runs, so it shows whatever list
                // imageModels holds at that moment.
                applyCachedImages(mainScreen = screen)
            }
        } else {

            val message = screen.getString(R.string.something_went_wrong)
            screen.handler.post {
                UnSplashApiScreen.showMessage(screen, message)
            }
        }
    }

    fun applyCachedImages(mainScreen: UnSplashApiScreen) {
        AppUtils.imageModels?.let {
            mainScreen.adapter?.setImages(it)
            // Setting the flag back to true lets UnsplashScrollListener request another page;
            // startIndex is reset to 2 on every apply.
            AppUtils.setShouldShowAd(true)
            AppUtils.startIndex = 2
        }

    }
}
