package app.ai.observers

import android.app.Activity
import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.NewProScreenUsa
import app.billing.flow.BillingHelper
import com.android.billingclient.api.Purchase

class ProScreenObserver(
    private val screen: NewProScreenUsa
) : Observer<Purchase?> {
    override fun onChanged(payload: Purchase?) {
        // Only a non-null payload with an active subscription marks the user subscribed and closes
        // the screen with RESULT_OK. Otherwise the screen stays open.
        if (payload != null && BillingHelper.isSubscribed()) {
            App.appSettings.setSubscribedUser(true)
            screen.setResult(Activity.RESULT_OK)
            screen.finish()
        }
    }
}
