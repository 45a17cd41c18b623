package app.ai.observers

import android.util.Log
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.UnSplashApiScreen
import com.renlaria.thumbnail.maker.Models.Unsplash.ImageModel
import app.common.AppUtils
import p.c0
import p.d_2
import p.f_2

class UnsplashFetchCallback(
    private val screen: UnSplashApiScreen,
) : f_2<List<ImageModel>> {

    override fun a(call: d_2<List<ImageModel>>, t: Throwable) {

        Log.d("myRetro", "onFailure")
        UnSplashApiScreen.showToast(screen, screen.getString(R.string.something_went_wrong))
    }

    /**
     * The list is stored in AppUtils.imageModels first, so the posted applyCachedImages reads it
     * when it runs.
     */
    override fun b(call: d_2<List<ImageModel>>, response: c0<List<ImageModel>>) {
        if (response.b != null && response.a()) {
            AppUtils.imageModels = response.b

            screen.handler.post {
                applyCachedImages(mainScreen = screen)
            }
        } else {

            val message = screen.getString(R.string.something_went_wrong)
            screen.handler.post {
                UnSplashApiScreen.showMessage(screen, message)
            }
        }
    }

    /**
     * Does nothing while imageModels is null. Otherwise it reopens the paging gate used by
     * UnsplashScrollListener and sets startIndex to 2.
     */
    fun applyCachedImages(mainScreen: UnSplashApiScreen) {
        AppUtils.imageModels?.let {
            mainScreen.adapter?.setImages(it)
            AppUtils.shouldShowAd = true
            AppUtils.startIndex = 2
        }

    }
}
