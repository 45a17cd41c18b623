/*
 * Runs the wrapped action only on a successful RemoteConfigManager result and otherwise shows the
 * error_conn toast; AppUtils' PremiumGateAction assigns it as the callback.
 */
package app.common

import android.widget.Toast
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App

class ConnectionRetryHandler(
    private val callback: () -> Unit
) : RemoteConfigManager.ConfigCallback {

    override fun onResult(isSuccess: Boolean) {
        if (isSuccess) callback()
        else Toast.makeText(
            App.appContext,
            App.appContext.resources.getString(R.string.error_conn),
            Toast.LENGTH_SHORT
        ).show()
    }

}
