/*
 * Starts the in-app purchase for "inapp_ai_art" from AiImageScreen each time the observed value is
 * true; false and null are ignored. The first call passes a ProductLogObserver, which only logs
 * the Booleans it receives.
 */
package app.ai.observers

import app.billing.flow.BillingHelper
import com.renlaria.thumbnail.maker.Activities.AiImageScreen
import androidx.lifecycle.Observer

class AiPurchaseObserver(private val screen: AiImageScreen):Observer<Boolean?>{
    override fun onChanged(value: Boolean?) {
        value?.let {
            if (it){
                BillingHelper.launchPurchase(
                    "inapp_ai_art",
                    screen,
                    ProductLogObserver(),

                )
                BillingHelper.launchPurchase(screen, "inapp_ai_art")
            }
        }
    }
}
