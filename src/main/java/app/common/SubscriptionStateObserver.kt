/*
 * Copies each non-null premium value into App.appSettings before handing it to the callback; null
 * values are ignored entirely.
 */
package app.common

import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.App

class SubscriptionStateObserver(
    private val callback: (Boolean) -> Unit
) : Observer<Boolean?> {

    override fun onChanged(isPremium: Boolean?) {
        isPremium?.let {
            App.appSettings.setSubscribed(it)
            callback(it)
        }
    }

}
