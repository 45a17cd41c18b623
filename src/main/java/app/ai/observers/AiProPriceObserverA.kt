package app.ai.observers

import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.AiProScreen
import com.android.billingclient.api.SkuDetails as o_2

/**
 * Puts the first entry's a() into primaryPrice; an empty list shows dashes and null changes
 * nothing.
 */
class AiProPriceObserverA(private val screen: AiProScreen) : Observer<List<o_2>?> {
    override fun onChanged(skuDetails: List<o_2>?) {
        skuDetails?.let {
            if (skuDetails.isNotEmpty()) {
                screen.mainBinding.primaryPrice.text = skuDetails[0].price
            } else {
                screen.mainBinding.primaryPrice.text = "------"
            }
        }
    }
}
