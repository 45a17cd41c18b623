/*
 * Removes the watermark as the reward for a watched video ad. On reward, the removal is stored in
 * app settings and both watermark logos are hidden. adDismissedAndLoadAgain returns false, and the
 * load and failure events do nothing.
 */
package app.editor.draft

import android.widget.ImageView
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.R
import app.ads.RewardedVideoAdManager
import app.common.Helpers

class WatermarkRewardCallback(val editorScreen: EditorScreen) : RewardedVideoAdManager.RewardCallback {
    override fun adDismissedAndLoadAgain(): Boolean {
        return false
    }

    override fun onRewardEarned() {
        App.appSettings.setWatermarkRemoved(true)
        Helpers.hide(editorScreen.findCachedViewById(R.id.water_mark_logo) as ImageView)
        Helpers.hide(editorScreen.findCachedViewById(R.id.water_mark_logo_editor) as ImageView)
    }

    override fun onLoaded() {
    }

    override fun onFailedToLoadOrShow() {
    }
}
