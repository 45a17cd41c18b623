/*
 * Fires 50 ms after it starts. If spacing then differs from the editor's lastLetterSpacing, it
 * registers an undo step back to that last value. In either case it resets spacingTimerState to 0.
 */
package app.editor.draft

import android.os.CountDownTimer
import android.widget.EditText
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen

class TextSpacingTimer(val spacing:Float,val editorScreen: EditorScreen,val editText:EditText) :
    CountDownTimer(50, 10) {
    override fun onTick(millisUntilFinished: Long) {

    }
    override fun onFinish() {

        if (spacing-editorScreen.lastLetterSpacing!=0f) {
            // Copied now so the undo step keeps this value even if lastLetterSpacing changes
            // later.
            val letterSpaceOld = editorScreen.lastLetterSpacing
            editorScreen.undoManager.register {
                EditorScreen.applyLetterSpacing(editorScreen,letterSpaceOld, editText)

            }
        }
        editorScreen.spacingTimerState = 0
    }
}
