/*
 * Waits 100 ms after it starts, then records a font size change as one undo step; its ticks do
 * nothing.
 */
package app.editor.draft

import android.os.CountDownTimer
import android.widget.EditText
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import kotlin.jvm.internal.Ref

class FontSizeTimer(
    private val targetSize: Int,
    private val screen: EditorScreen,
    private val text: EditText,
) : CountDownTimer(100L, 100L) {
    override fun onTick(millisUntilFinished: Long) {
        // no-op
    }

    override fun onFinish() {
        // An undo step is added only if the size moved from screen.lastFontSize, and it restores
        // the value read at this moment, e.g. last 24 and target 30 undoes to 24. sliderTimerState
        // resets either way.
        if ((targetSize - screen.lastFontSize) != 0) {
            val oldFontSize = Ref.IntRef()
            oldFontSize.element = screen.lastFontSize
            screen.undoManager.register { applyFontSize(screen, oldFontSize, text) }
        }
        screen.sliderTimerState = 0
    }

    private companion object {
        fun applyFontSize(screen: EditorScreen, oldFontSize: Ref.IntRef, currentEditText: EditText) {
            EditorScreen.restoreFontSize(screen, oldFontSize.element, currentEditText)
        }
    }
}
