/*
 * Links the rotation seek bar to the editor: every progress change calls changeRotation at once,
 * and each drag start registers an undo step that replays the rotation read at touch down, with
 * true as the second argument.
 */
package app.editor.draft

import android.widget.SeekBar
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity

class RotationSeekBarListener  (private val activity: Editor_Activity):
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        activity.changeRotation(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        val initialRotation = activity.rotationSeekBar!!.progress
        activity.undoManager.register {
            applyRotation(activity,initialRotation)
        }
    }

    companion object{
        fun applyRotation(activity: Editor_Activity, value: Int) {
            activity.changeRotation(value, true)
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }
}
