/*
 * Receives one page of Unsplash images and merges it on the screen's handler into two places: the
 * screen's adapter list and the shared AppConfig image cache. An unsuccessful or bodyless response
 * shows an error, while a network failure is only logged.
 */
package app.ai.observers

import android.util.Log
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.UnSplashApiScreen
import com.renlaria.thumbnail.maker.Models.Unsplash.ImageModel
import app.common.AppConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnsplashListCallback(private val screen: UnSplashApiScreen) : Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.d("myRetro", "onFailure")
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {

        if (response.body() != null && response.isSuccessful) {


            val result = response.body() as List<ImageModel>
            // The merge is posted to the screen's handler, so the adapter and AppConfig change
            // there rather than in the Retrofit callback.
            screen.handler.post {
                mergeImageList(result, screen)
            }

        } else {
            screen.showMessage(screen.getString(R.string.something_went_wrong))
        }

    }

    // Appends the new page to the adapter's list and to the cached image list
    private fun mergeImageList(images: List<ImageModel>?, screen: UnSplashApiScreen) {
        // An empty page changes nothing: the adapter is not updated, the cache does not grow and
        // startIndex is not advanced.
        if (images!!.isNotEmpty()) {


            screen.imageAdapter?.let { unSplashAdaptor ->

                unSplashAdaptor.imageList = unSplashAdaptor.imageList?.let { current ->
                    current + images
                } ?: kotlin.run {
                    images
                }
                unSplashAdaptor.setImages(unSplashAdaptor.imageList!!)
            }







            // Each non-empty page raises startIndex by one; for example, two pages move it from 1
            // to 3.
            AppConfig.run {
                setShouldShowAd(true)
                startIndex += 1
                // A null cache is replaced by this page; otherwise the page is appended in order.
                AppConfig.imageModels = AppConfig.imageModels?.plus(images) ?: images
            }

        }
    }
}
