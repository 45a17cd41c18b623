/*
 * Reacts to an interstitial ad on the editor screen and picks its follow-up from
 * screen.adActionType once the ad is dismissed. A load-or-show failure requests a new ad, while
 * the loaded and show-failure events do nothing. On dismissal, 6 resumes the pending action, 4
 * records the watermark as removed and hides both logos, and 2 renders and saves the design. Any
 * other value refreshes each editor layer and sets the watermark from watermarkHidden. The method
 * returns true whichever branch ran.
 */
package app.editor.draft

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.R
import app.ads.InterstitialAdManager
import app.common.Helpers

class WatermarkAdCallback(
    private val screen: EditorScreen,
    private val watermarkHidden: Boolean
) : InterstitialAdManager.InterstitialListener {

    override fun onLoaded() {
    }

    override fun onFailedToLoadOrShow() {
        // Asks InterstitialAdManager to load again for this screen, with false as the second
        // argument.
        InterstitialAdManager.loadAd(screen, false)
    }

    override fun onFailedToShow() {
    }

    override fun adDismissedAndLoadAgain(): Boolean {
        when (screen.adActionType) {
            6 -> {
                screen.continuePendingAction()
            }
            4 -> {
                // Stored in app settings as well as hidden on screen, so the setting records the
                // removal beyond these two views.
                App.appSettings.setWatermarkRemoved(true)
                screen.findViewById<View>(com.renlaria.thumbnail.creatorpro.R.id.water_mark_logo).visibility = View.GONE
                screen.findViewById<View>(com.renlaria.thumbnail.creatorpro.R.id.water_mark_logo_editor).visibility = View.GONE
            }
            2 -> {
                // The save button is disabled first so it cannot be pressed again during this
                // save. It is re-enabled only in the catch below, so a successful save leaves it
                // disabled.
                try {
                    (screen.findCachedViewById(R.id.save_layout) as ImageView).isEnabled = false
                    (screen.findCachedViewById(R.id.water_mark_logo) as ImageView).visibility =
                        View.GONE
                    (screen.findCachedViewById(R.id.water_mark_logo_editor) as ImageView).visibility =
                        View.GONE
                    // Renders with 100 as the first argument and saveWidth and saveHeight, which
                    // must already be set: a null one throws, lands in the catch and shows the
                    // failure toast.
                    val savedFile =
                        screen.renderForSave(
                            100,
                            screen.saveWidth!!,
                            screen.saveHeight!!,
                            App.appSettings.saveOption(false),
                            screen
                        )
                    screen.saveRendered(savedFile)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        screen,
                        screen.resources.getString(com.renlaria.thumbnail.creatorpro.R.string.couldnot_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                    (screen.findCachedViewById(R.id.save_layout) as ImageView).isEnabled = true
                }
            }
            else -> {
                // Only a hidden watermark is hidden here; a visible one is left as it is until
                // setWatermarkVisible below.
                if (watermarkHidden) {
                    Helpers.hide(screen.findCachedViewById(R.id.water_mark_logo_editor) as ImageView)
                }
                // Each log with letters N to U records whether the editor watermark is still
                // visible after the step before it, so a step that changes it can be found.
                Log.d(
                    "waterMarkEnableCheck",
                    "N ${(screen.findCachedViewById(R.id.water_mark_logo_editor) as ImageView).visibility == View.VISIBLE}"
                )
                screen.refreshTextViews()
                Log.d(
                    "waterMarkEnableCheck",
                    "O ${(screen.findCachedViewById(R.id.water_mark_logo_editor) as ImageView).visibility == View.VISIBLE}"
                )
                screen.refreshStickerViews()
                Log.d(
                    "waterMarkEnableCheck",
                    "P ${(screen.findCachedViewById(R.id.water_mark_logo_editor) as ImageView).visibility == View.VISIBLE}"
                )
                screen.refreshImageViews()
                Log.d(
                    "waterMarkEnableCheck",
                    "Q ${(screen.findCachedViewById(R.id.water_mark_logo_editor) as ImageView).visibility == View.VISIBLE}"
                )
                screen.refreshBackground()
                Log.d(
                    "waterMarkEnableCheck",
                    "R ${(screen.findCachedViewById(R.id.water_mark_logo_editor) as ImageView).visibility == View.VISIBLE}"
                )
                screen.refreshOverlays()
                Log.d(
                    "waterMarkEnableCheck",
                    "S ${(screen.findCachedViewById(R.id.water_mark_logo_editor) as ImageView).visibility == View.VISIBLE}"
                )
                // Runs after every refresh, so whatever they did to the logo is overridden by
                // watermarkHidden.
                screen.setWatermarkVisible(!watermarkHidden)
                Log.d(
                    "waterMarkEnableCheck",
                    "T ${(screen.findCachedViewById(R.id.water_mark_logo_editor) as ImageView).visibility == View.VISIBLE}"
                )
                screen.refreshEditor()
                Log.d(
                    "waterMarkEnableCheck",
                    "U ${(screen.findCachedViewById(R.id.water_mark_logo_editor) as ImageView).visibility == View.VISIBLE}"
                )
            }
        }
        return true
    }
}
