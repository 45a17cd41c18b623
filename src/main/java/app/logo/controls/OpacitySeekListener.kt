/*
 * Forwards opacity seek bar changes to the logo controls' callback, but only for progress from 10
 * to 255 and only when the host's selected view is a ClipArtTemplate. The context is checked as
 * EditorScreen first; any other context is cast to Editor_Activity, and that cast throws if it is
 * neither. Each change in range copies the host's selected view into logoView.selectedView, even
 * when the ClipArtTemplate check then fails.
 */
package app.logo.controls

import android.content.Context
import android.widget.SeekBar
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import com.renlaria.thumbnail.maker.CustomLayouts.ClipArtTemplate
import com.renlaria.thumbnail.maker.CustomLayouts.LogoControlsView

class OpacitySeekListener(
    private val context: Context,
    private val logoView: LogoControlsView
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (progress >= 10 && progress < 256) {
            if (context is EditorScreen) {
                logoView.selectedView = context.selectedView
                if (logoView.selectedView is ClipArtTemplate) {
                    logoView.callBack?.onOpacityChanged(progress)
                }
            } else {
                logoView.selectedView = (context as Editor_Activity).selectedView
                if (logoView.selectedView is ClipArtTemplate) {
                    logoView.callBack?.onOpacityChanged(progress)
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
