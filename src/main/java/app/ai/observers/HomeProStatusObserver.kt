/*
 * Refreshes the home activity's pro status when true is observed; false and null leave it as is.
 * PurchaseClickObserver hands it to the lifetime purchase flow.
 */
package app.ai.observers

import com.renlaria.thumbnail.maker.Activities.HomeActivity
import androidx.lifecycle.Observer

class HomeProStatusObserver(private val activity: HomeActivity) : Observer<Boolean?> {
    override fun onChanged(aBoolean: Boolean?) {
        aBoolean?.let {
            if (it) {
                activity.refreshProStatus()
            }
        }
    }
}
