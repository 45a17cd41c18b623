/*
 * Waits 50 ms, then registers an undo step with editor.undoManager that restores the letter
 * spacing held in editor.lastAdjustValue through Editor_Activity.updateSpacing, and finally resets
 * editor.adjustTimerState to 0.
 */
package app.editor.draft

import android.os.CountDownTimer
import android.widget.EditText
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity

class SpacingCountDownTimer(private val newSpacing: Float, private val editor: Editor_Activity, private val editText: EditText) : CountDownTimer(
    50,
    10
) {
    companion object {
        fun applySpacing(editor: Editor_Activity, oldSpacing: Float, editText: EditText) {
            Editor_Activity.updateSpacing(editor, oldSpacing, editText)
        }
    }
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        // No undo step when nothing changed: newSpacing 0.1 and lastAdjustValue 0.1 give 0.
        if (newSpacing - editor.lastAdjustValue != 0f) {
            // Copied into a local first, because lastAdjustValue can change before the undo lambda
            // runs.
            val oldSpacing = editor.lastAdjustValue
            editor.undoManager.register { applySpacing(editor, oldSpacing, editText) }
        }
        editor.adjustTimerState = 0
    }
}
