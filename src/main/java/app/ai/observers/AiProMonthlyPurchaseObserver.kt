/*
 * Reacts to the monthly purchase result. On true, it adds a fixed 50 to the screen's stored
 * credits and closes the screen. False only logs, and null does nothing.
 */
package app.ai.observers

import android.util.Log
import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.AiProScreen

class AiProMonthlyPurchaseObserver(private val screen: AiProScreen) : Observer<Boolean?> {
    override fun onChanged(responded: Boolean?) {
        responded?.let {
            if (it) {
                Log.d("myPurchaseA", "\n if $responded")
                // For example, 20 stored credits become 70.
                screen.setCredits(AiProScreen.getCredits(screen) + 50)
                screen.finish()
            } else {
                Log.d("myPurchaseA", "\n else $responded")
            }
        }
    }
}
