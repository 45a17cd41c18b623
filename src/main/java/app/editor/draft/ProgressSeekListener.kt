/*
 * Forwards every progress change of the seek bar to editor.updateSeekProgress, and at the start of
 * each drag registers an undo step that restores the progress read before the drag.
 */
package app.editor.draft

import android.widget.SeekBar
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity

class ProgressSeekListener(private val editor: Editor_Activity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        editor.updateSeekProgress(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Read when the touch starts, so one drag is undone as a single step.
        val oldProgress = editor.progressSeekBar!!.progress
        editor.undoManager.register { applyProgress(editor, oldProgress) }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    companion object {
        fun applyProgress(editor: Editor_Activity, progress: Int) {
            // Passes true as the second argument, which onProgressChanged does not.
            editor.updateSeekProgress(progress, true)
        }
    }
}
