/*
 * Runs the wrapped action when RemoteConfigManager reports success and otherwise shows the
 * error_conn toast; AppUtils' PremiumGateFallbackAction assigns it as the callback.
 */
package app.common

import android.widget.Toast
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App

class ConnectionRetryFallbackHandler(
    private val callback: () -> Unit
) : RemoteConfigManager.ConfigCallback {

    override fun onResult(isSuccess: Boolean) {
        if (isSuccess) callback()
        else Toast.makeText(
            App.appContext, App.appContext.resources.getString(R.string.error_conn),
            Toast.LENGTH_SHORT
        ).show()
    }

}
