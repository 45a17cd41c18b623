package app.extensions

import android.view.View
import android.widget.TextView

/**
 * Shows text in textView, or hides the view when text is empty.
 */
fun setTextOrHide(textView: TextView, text: String) {
    textView.text = text
    textView.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
}
