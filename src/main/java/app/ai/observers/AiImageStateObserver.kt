/*
 * Drives the progress indicator of AiImageScreen from an observed Boolean: true shows it, false
 * hides it, and null changes nothing.
 */
package app.ai.observers

import com.renlaria.thumbnail.maker.Activities.AiImageScreen
import androidx.lifecycle.Observer

class AiImageStateObserver(private val screen:AiImageScreen) : Observer<Boolean?> {

    override fun onChanged(aBoolean: Boolean?) {
        aBoolean?.let {
            if (it) {
                AiImageScreen.showProgress(screen)
            }else{
                AiImageScreen.hideProgress(screen)
            }
        }
    }
}
