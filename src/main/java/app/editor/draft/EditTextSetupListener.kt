/*
 * Finishes setting up an added edit text once it has been laid out. The view is read through a Ref
 * holder, so it is whichever one the holder points to when layout fires. The listener removes
 * itself, attaches a TextTouchHandler that reports to the activity, and gives the text centred
 * alignment, wrap-content size and equal padding. It optionally centres the text, then makes it
 * the activity's current text and current view.
 */
package app.editor.draft

import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.App
import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import app.common.TextTouchHandler
import kotlin.jvm.internal.Ref
import android.widget.EditText
import kotlin.math.roundToInt

class EditTextSetupListener(val editTextHolder:Ref.ObjectRef<EditText>,val activity:Editor_Activity, val centred: Boolean = true) : ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        // Removed first so later layout passes don't attach another touch handler or centre the
        // text again after the user has moved it.
        editTextHolder.element!!.getViewTreeObserver().removeOnGlobalLayoutListener(this)
        val textTouchHandler = TextTouchHandler(
            activity,
            editTextHolder.element!!,
            activity,
            App.appSettings!!
        )

        editTextHolder.element!!.setOnTouchListener(textTouchHandler)
        activity.setCurrentView(activity.currentEditText)
        textTouchHandler.touchCallback = activity
        val editText = editTextHolder.element!!
        editText.setImeOptions(1073741830)
        editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        val layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        editText.setLayoutParams(layoutParams)
        editText.setLayoutParams(layoutParams)
        // All four paddings come from the same _5sdp dimension, rounded to whole pixels, so the
        // text has an even margin on every side.
        var paddingLeft: Int =
            activity.resources.getDimension(R.dimen._5sdp).roundToInt()
        var paddingRight: Int =
            activity.resources.getDimension(R.dimen._5sdp).roundToInt()
        var paddingBottom: Int =
            activity.resources.getDimension(R.dimen._5sdp).roundToInt()
        var paddingTop: Int =
            activity.resources.getDimension(R.dimen._5sdp).roundToInt()
        editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        editText.setGravity(Gravity.CENTER)
        // A new text (not one of a draft, which has its place) goes to the middle at its new size.
        if (centred) activity.centre(editText)

        // Set last, after styling and centring, so the activity's current text is the fully set up
        // view.
        activity.currentEditText = editText
        activity.setCurrentView(editText)
    }

}
