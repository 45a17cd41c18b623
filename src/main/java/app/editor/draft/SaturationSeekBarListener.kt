/*
 * Applies each saturation bar change to Editor_Activity at once, whether the user or code made it,
 * and logs it. Each touch start adds one undo step.
 */
package app.editor.draft

import android.util.Log
import android.widget.SeekBar
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity

class SaturationSeekBarListener(private val activity: Editor_Activity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        Log.e("SaturationSeekbar", "changed$progress")
        activity.setSaturation(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        Log.e("SaturationSeekbar", "A" + activity.saturationSeekBar!!.progress)
        // The progress at touch start is what an undo restores.
        val progress = activity.saturationSeekBar!!.progress
        // The undo step replays the touch-start value through setSaturation with true as its
        // second argument, which live changes leave out.
        activity.undoManager.register { applySaturation(activity, progress) }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) = Unit

    private companion object {
        fun applySaturation(activity: Editor_Activity, progress: Int) {
            activity.setSaturation(progress, true)
        }
    }
}
