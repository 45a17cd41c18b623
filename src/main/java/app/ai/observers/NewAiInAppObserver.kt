/*
 * On a true purchase flag, it subscribes to the status of inapp_ai_art through a logging-only
 * observer. False and null are ignored, and the screen itself is not changed.
 */
package app.ai.observers

import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.NewAIScreen
import app.billing.flow.BillingHelper

class NewAiInAppObserver(private val screen: NewAIScreen) : Observer<Boolean?> {
    override fun onChanged(purchased: Boolean?) {
        purchased?.let {
            if (it) {
                BillingHelper.observeProductStatus(
                    "inapp_ai_art",
                    screen,
                    ProductStatusLogObserver()
                )
            }
        }
    }
}
