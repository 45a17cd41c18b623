/*
 * A blocking loader dialog with no title, a transparent background and no cancellation, so the
 * caller must dismiss it once the work is done.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window

import com.renlaria.thumbnail.creatorpro.R

class LoaderDialog(var activity: Activity) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.loader_dialog_layout)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)


    }
}
