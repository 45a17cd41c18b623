/*
 * Passes a purchase-state value to the home screen, which calls onPurchaseCompleted only when the
 * value is true; false or null does nothing.
 */
package app.ai.observers

import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.HomeActivity

class HomeBooleanObserver(private val activity: HomeActivity) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        (value as Boolean?).let { isPurchased ->
            if (isPurchased == true) activity.onPurchaseCompleted()
        }
    }
}
