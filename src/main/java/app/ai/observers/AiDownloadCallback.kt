/*
 * Passes a download result to the screen. When isAttached is true, the path goes to
 * onDownloadSuccess, and otherwise to onDownloadFailure. The path is logged in both cases.
 */
package app.ai.observers

import android.util.Log
import com.renlaria.thumbnail.maker.Activities.NewAIScreen
import com.renlaria.thumbnail.maker.adapters.DownloadAICallback

class AiDownloadCallback(private val screen: NewAIScreen) : DownloadAICallback {
    override fun downloadAICallback(path: String, isAttached: Boolean) {
        Log.d("myDownloadAICallback", path)
        if (isAttached) {
            screen.onDownloadSuccess(path)
        } else {
            screen.onDownloadFailure(path)
        }
    }
}
