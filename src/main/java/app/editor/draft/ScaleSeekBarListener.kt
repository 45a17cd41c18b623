/*
 * Links the scale seek bar to the editor: live changes call changeScale with false, while the undo
 * step registered at each drag start replays the scale read at touch down with true, so the two
 * paths are told apart by that flag.
 */
package app.editor.draft

import android.widget.SeekBar
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity

class ScaleSeekBarListener(private val activity: Editor_Activity):SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        activity.changeScale(progress, false)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        val initialScale = activity.scaleSeekBar!!.progress
        activity.undoManager.register {
            applyScale(activity,initialScale)
        }
    }

    companion object{
        fun applyScale(activity: Editor_Activity, scale: Int) {
            activity.changeScale(scale,true)
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }
}
