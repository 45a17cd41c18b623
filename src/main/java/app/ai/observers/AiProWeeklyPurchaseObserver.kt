/*
 * Reacts to the weekly purchase result. On true, it adds AppConstants.numberOfCredits to the
 * screen's stored credits and closes the screen. False only logs, and null does nothing.
 */
package app.ai.observers

import android.util.Log
import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.AiProScreen
import app.common.AppConstants

class AiProWeeklyPurchaseObserver(private val screen: AiProScreen) : Observer<Boolean?> {
    override fun onChanged(responded: Boolean?) {
        responded?.let {
            if (it) {
                Log.d("myPurchaseA", "\n if $responded")
                // The credits are read, summed and saved before finish, so the total is stored
                // before the screen closes.
                screen.setCredits(AiProScreen.getCredits(screen) + AppConstants.numberOfCredits.toInt())
                screen.finish()
            } else {
                Log.d("myPurchaseA", "\n else $responded")
            }
        }
    }
}
