package app.ai.observers

import android.app.Activity
import androidx.lifecycle.Observer
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.NewProScreenUsa
import app.billing.flow.BillingHelper
import com.android.billingclient.api.Purchase as k_2

class ProScreenObserver(
    private val screen: NewProScreenUsa
) : Observer<k_2?> {
    override fun onChanged(payload: k_2?) {
        // Only a non-null payload with an active subscription marks the user subscribed and closes
        // the screen with RESULT_OK. Otherwise the screen stays open.
        if (payload != null && BillingHelper.isSubscribed()) {
            App.appSettings.setSubscribedUser(true)
            screen.setResult(Activity.RESULT_OK)
            screen.finish()
        }
    }
}
