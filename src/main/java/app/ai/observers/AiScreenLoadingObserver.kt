/*
 * Mirrors a requesting flag onto NewAIScreen's loader. True shows it, false hides it, and null
 * leaves it as it is.
 */
package app.ai.observers

import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.NewAIScreen

class AiScreenLoadingObserver(private val screen: NewAIScreen) : Observer<Boolean?> {
    override fun onChanged(requesting: Boolean?) {
        if (requesting != null) {
            if (requesting) {
                screen.showLoader()
            } else {
                screen.hideLoader()
            }
        }
    }
}
