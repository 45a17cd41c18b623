/*
 * Forwards adapter item clicks to the screen, passing a possibly null profile link to
 * openProfileLink and the chosen ImageModel to openImageDetail.
 */
package app.ai.observers

import com.renlaria.thumbnail.maker.Activities.UnSplashApiScreen
import com.renlaria.thumbnail.maker.Models.Unsplash.ImageModel
import app.net.unsplash.UnsplashAdapter

class UnsplashPickListener(
    private val screen: UnSplashApiScreen,
) : UnsplashAdapter.OnImageClickListener {

    override fun onProfileLinkClick(link: String?) {
        UnSplashApiScreen.openProfileLink(screen, link)
    }

    override fun onImageClick(image: ImageModel) {
        UnSplashApiScreen.openImageDetail(screen, image)
    }
}
