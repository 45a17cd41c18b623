package app.ai.observers

import android.util.Log
import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.AiProScreen
import com.android.billingclient.api.SkuDetails

/**
 * Puts the first entry's price into monthlyPrice; an empty list shows dashes and null leaves the
 * text untouched.
 */
class AiProMonthlyObserver(private val screen: AiProScreen) : Observer<List<SkuDetails>?> {
    override fun onChanged(skuDetails: List<SkuDetails>?) {
        skuDetails?.let {
            Log.d("aiMonthly", skuDetails.toString())
            if (skuDetails.isNotEmpty()) {
                screen.mainBinding.monthlyPrice.text = skuDetails[0].price
            } else {
                screen.mainBinding.monthlyPrice.text = "------"
            }
        }
    }
}
