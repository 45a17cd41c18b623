/*
 * A non-cancelable confirmation dialog with three buttons: draft, no and yes. Each handler
 * dismisses first; draft and yes then notify ExitCallback, while no only closes the dialog.
 */
package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button

import com.renlaria.thumbnail.creatorpro.R

class ExitDialog(activity: Activity, activityContext: Context) : Dialog(activity) {
    /**
     * Optional; when it is null, draft and yes only dismiss.
     */
    var listener: ExitCallback? = null

    interface ExitCallback {
        fun onExitConfirmed()
        fun onDraftChosen()
    }


    fun onDraftClicked(view: View){
        dismiss()
        listener?.onDraftChosen()
    }

    fun onNoClicked(view: View){
        dismiss()
    }

    fun onYesClicked(view: View){
        dismiss()
        listener?.onExitConfirmed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.app_exit_dialog)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside touches do nothing, so one of the three buttons must close the
        // dialog.
        setCancelable(false)


        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<Button>(R.id.draft_btn_exit).setOnClickListener { onDraftClicked(it) }
        findViewById<Button>(R.id.no_btn_exit).setOnClickListener { onNoClicked(it) }
        findViewById<Button>(R.id.yes_btn_exit).setOnClickListener { onYesClicked(it) }



    }

}
