/*
 * Wraps a dialog that shows the loader layout over the given activity; callers show and dismiss it
 * through the dialog field.
 */
package app.ui.loader

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.renlaria.thumbnail.creatorpro.R
import androidx.appcompat.app.AppCompatActivity

class LoaderDialog(val context: AppCompatActivity) {
    var dialog: Dialog = Dialog(context)

    init {
        dialog.setContentView(R.layout.loader_dialog_layout)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Neither the back key nor an outside touch can dismiss it, so it stays up until code
        // dismisses it.
        dialog.setCancelable(false)
    }
}
