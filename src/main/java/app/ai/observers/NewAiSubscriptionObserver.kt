/*
 * Turns the flag from the subscription status query into loader visibility on NewAIScreen. True
 * shows the loader, false hides it, and null is ignored.
 */
package app.ai.observers

import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.NewAIScreen

class NewAiSubscriptionObserver(private val screen: NewAIScreen) : Observer<Boolean?> {
    override fun onChanged(requesting: Boolean?) {
        requesting?.let {
            if (it) {
                screen.showLoader()
            } else {
                screen.hideLoader()
            }
        }
    }
}
