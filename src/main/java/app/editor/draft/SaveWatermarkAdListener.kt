package app.editor.draft

import android.widget.ImageView
import app.ads.RewardedVideoAdManager.RewardCallback
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.Editor.SaveActivity
import com.renlaria.thumbnail.maker.R
import app.common.Helpers

class SaveWatermarkAdListener(private val activity: SaveActivity) : RewardCallback {
    override fun onRewardEarned() {
        App.preferenceSingleton.setWatchedVideoAd(true)
        Helpers.hide(activity.findViewById<ImageView>(R.id.water_mark_logo))
        activity.saveAndShow()
    }

    /**
     * Load or show failure unlocks exactly as a reward does: it sets the watched flag, updates
     * the logo and saves the thumbnail again without it.
     */
    override fun onFailedToLoadOrShow() {
        App.preferenceSingleton.setWatchedVideoAd(true)
        Helpers.hide(activity.findViewById<ImageView>(R.id.water_mark_logo))
        activity.saveAndShow()
    }

    /**
     * Returns false; dismissal alone does not unlock.
     */
    override fun adDismissedAndLoadAgain(): Boolean = false

    override fun onLoaded() {}
}
