/*
 * Drives the editor's brightness from a seek bar and records one undo step per drag. The value at
 * touch start is registered with the undo manager, which later restores it through
 * applyBrightness.
 */
package app.editor.draft

import android.util.Log
import android.widget.SeekBar
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity

class BrightnessSeekBarListener(private val activity: Editor_Activity): SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        Log.e("brightnessChanged", "changed $progress")
        // Every progress change, user or programmatic, is passed on without the true flag that
        // applyBrightness adds.
        activity.changeBrightness(
            progress
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Read when the finger goes down, so undo restores the value from before the drag rather
        // than one from within it.
        val initialBrightness = activity.brightnessSeekBar!!.progress
        activity.undoManager.register {
            applyBrightness(activity,initialBrightness)
        }
    }

    companion object{
        fun applyBrightness(activity: Editor_Activity, initialBrightness: Int) {
            activity.changeBrightness(initialBrightness,true)
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }
}
