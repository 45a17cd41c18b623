/*
 * Waits 50 ms, then registers an undo step with editor.undoManager that restores the opacity held
 * in editor.lastAdjustValue through Editor_Activity.updateOpacity, and finally resets
 * editor.adjustTimerState to 0.
 */
package app.editor.draft

import android.os.CountDownTimer
import android.widget.EditText
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity

class OpacityCountDownTimer(private val newOpacity: Float, private val editor: Editor_Activity, private val editText: EditText) : CountDownTimer(
    50,
    10
) {
    companion object {
        fun applyOpacity(editor: Editor_Activity, oldOpacity: Float, editText: EditText) {
            Editor_Activity.updateOpacity(editor, oldOpacity, editText)
        }
    }

    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        // No undo step when nothing changed: newOpacity 0.5 and lastAdjustValue 0.5 give 0.
        if (newOpacity - editor.lastAdjustValue != 0f) {
            // Copied into a local first, because lastAdjustValue can change before the undo lambda
            // runs.
            val oldOpacity = editor.lastAdjustValue
            editor.undoManager.register { applyOpacity(editor, oldOpacity, editText) }
        }
        editor.adjustTimerState = 0
    }
}
