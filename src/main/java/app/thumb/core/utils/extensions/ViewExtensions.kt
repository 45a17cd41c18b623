package app.thumb.core.utils.extensions

import android.view.View

/**
 * Shows the view when visible is true, else removes it from the layout.
 */
fun View.beVisibleIf(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
