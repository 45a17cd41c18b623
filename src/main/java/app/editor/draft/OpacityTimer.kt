/*
 * Waits 50 ms after it starts, then records an opacity change as one undo step; the 10 ms ticks do
 * nothing.
 */
package app.editor.draft

import android.os.CountDownTimer
import android.widget.EditText
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import kotlin.jvm.internal.Ref

class OpacityTimer(
    private val targetOpacity: Float,
    private val screen: EditorScreen,
    private val text: EditText,
) : CountDownTimer(50L, 10L) {
    override fun onTick(millisUntilFinished: Long) {
        // no-op
    }

    override fun onFinish() {
        // Adds a step only when the target differs from screen.lastOpacity, e.g. last 1.0 and
        // target 0.4 undoes to 1.0. sliderTimerState returns to 0 in both cases.
        if (targetOpacity - screen.lastOpacity != 0f) {
            val oldOpacity = Ref.FloatRef()
            oldOpacity.element = screen.lastOpacity
            screen.undoManager.register { applyOpacity(screen, oldOpacity, text) }
        }
        screen.sliderTimerState = 0
    }

    private companion object {
        fun applyOpacity(screen: EditorScreen, oldOpacity: Ref.FloatRef, currentEditText: EditText) {
            EditorScreen.restoreOpacity(screen, oldOpacity.element, currentEditText)
        }
    }
}
