package app.ai.observers

import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.AiProScreen
import com.android.billingclient.api.SkuDetails

/**
 * Puts the in-app entry's price into primaryPrice; an empty list shows dashes and null changes
 * nothing.
 */
class AiProPurchaseObserver(private val screen: AiProScreen) : Observer<List<SkuDetails>?> {
    override fun onChanged(skuDetails: List<SkuDetails>?) {
        skuDetails?.let {
            if (skuDetails.isNotEmpty()) {
                screen.mainBinding.primaryPrice.text = skuDetails[0].price
            } else {
                screen.mainBinding.primaryPrice.text = "------"
            }
        }
    }
}
