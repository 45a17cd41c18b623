/*
 * A bottom sheet that collects one piece of text and reports it through AddTextCallback, choosing
 * the callback method by mode. Callers open it with showForText, which shows the sheet, stores the
 * mode, pre-fills the input and sets the title. The done button then checks the input and either
 * dismisses the sheet and dispatches the text, or flags an error on the input. The mode field is
 * the state shared between these two steps, so it must be set before done is pressed.
 */
package app.dialogs

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App

import com.google.android.material.bottomsheet.BottomSheetDialog

class AddTextDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * Receives the entered text; when it is null, confirming still dismisses the sheet but reports
     * nothing.
     */
    var callback: AddTextCallback? = null

    var mode : Int = 0

    init {
        setContentView(R.layout.add_text_bottom_sheet_layout)
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        findViewById<ImageView>(R.id.addTextBottomDialogDone).setOnClickListener { onDoneClicked(it) }
        findViewById<ImageView>(R.id.addTextBottomDialogCross).setOnClickListener { onCrossClicked(it) }
        findViewById<ConstraintLayout>(R.id.bottomSheetMainLayout).setOnClickListener { onSheetClicked(it) }
    }

    /**
     * Narrows the platform lookup to a non-null result, so an id missing from the layout throws
     * NullPointerException here instead of handing null to callers.
     */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!

    // Swallows clicks on the sheet body
    fun onSheetClicked(view: View?) {

    }

    private fun onDoneClicked(view: View) {
        // The blank check uses trimmed text, so input of only spaces is rejected, but the
        // untrimmed text is what gets passed on.
        if (findViewById<EditText>(R.id.addTextBottomDialogTextInput).text.trim().isNotEmpty()){
            // The sheet is dismissed before the callback runs; a mode other than 0, 1 or 2
            // dismisses without calling anything.
            dismiss()
            if (mode == 1){
            callback?.onTextEdited(findViewById<EditText>(R.id.addTextBottomDialogTextInput).text.toString())
            } else if (mode == 0){
                callback?.onTextAdded(findViewById<EditText>(R.id.addTextBottomDialogTextInput).text.toString())
            } else if(mode == 2){
                callback?.onTextReplaced(findViewById<EditText>(R.id.addTextBottomDialogTextInput).text.toString())
            }
        } else {
            findViewById<EditText>(R.id.addTextBottomDialogTextInput).error = App.instance.applicationContext.resources.getString(R.string.str_text_not_added)
        }
    }

    private fun onCrossClicked(view: View) {
        cancel()
    }

    /**
     * Mode 0 adds, 1 edits, 2 replaces; only mode 0 gets the add title, and every other mode gets
     * the change title.
     */
    fun showForText(newMode: Int = 0, text: String = "") {
        show()
        mode = newMode
        findViewById<EditText>(R.id.addTextBottomDialogTextInput).setText(text)
        // Moves the cursor to the end of the pre-filled text; any exception while placing it is
        // ignored.
        try {
            findViewById<EditText>(R.id.addTextBottomDialogTextInput).setSelection(text.length)
        }catch (e : Exception){}
        findViewById<TextView>(R.id.addTextBottomDialogTitle).text = App.instance.applicationContext.resources.getText(if (mode == 0) R.string.add_text else R.string.change_text)

    }

    override fun show() {
        super.show()
        findViewById<EditText>(R.id.addTextBottomDialogTextInput).requestFocus()
    }

    interface AddTextCallback {
        fun onTextAdded(string: String)
        fun onTextEdited(string: String)
        fun onTextReplaced(string: String)
    }
}
