/*
 * Connects the opacity seek bar to the editor with undo support. Only user moves change the
 * opacity, and each touch start registers an undo step that restores the opacity held when the
 * drag began, through Editor_Activity.updateOpacity.
 */
package app.editor.draft

import android.util.Log
import android.widget.SeekBar
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity

class OpacitySeekBarListener(private val activity: Editor_Activity): SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        Log.d("OpacitySeekbar", "A $progress $fromUser")
        // Changes made from code are skipped, so setting the bar's progress does not apply the
        // opacity again.
        if (fromUser)
            activity.changeOpacity(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        // With no opacity seek bar on the activity, no undo step is recorded for this drag.
        activity.opacitySeekBar?.let { opacitySeekbar ->
            Log.e("OpacitySeekbar", "Seekbar Not Null")
            val opacity = opacitySeekbar.progress
            Log.d("OpacitySeekbar", "B ${opacitySeekbar.progress}")
            activity.undoManager.register {
                applyOpacity(activity, opacity)
            }
        }
    }

    companion object{
        fun applyOpacity(activity: Editor_Activity, opacity: Int) {
            Editor_Activity.updateOpacity(activity,opacity,true)
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        Log.d("OpacitySeekbar", "C ${activity.opacitySeekBar?.progress}")
    }
}
