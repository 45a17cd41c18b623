/*
 * Unlocks the editor after a rewarded ad. Earning the reward and failing to load or show both set
 * the watched-video flag and hide the watermark logo, while dismissal returns false and loading
 * does nothing.
 */
package app.editor.draft

import android.widget.ImageView
import app.ads.RewardedVideoAdManager.RewardCallback
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import com.renlaria.thumbnail.maker.R
import app.common.Helpers

class EditorWatermarkAdListener(private val activity: Editor_Activity) : RewardCallback {
    override fun onRewardEarned() { unlock() }
    override fun onFailedToLoadOrShow() { unlock() }
    override fun adDismissedAndLoadAgain(): Boolean = false
    override fun onLoaded() {}

    private fun unlock() {
        App.preferenceSingleton.setWatchedVideoAd(true)
        Helpers.hide(activity.findViewById<ImageView>(R.id.water_mark_logo_editor_activity))
    }
}
