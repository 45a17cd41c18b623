package com.renlaria.thumbnail.maker.Activities.Editor.customareawork

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** A neon text on an editor's canvas; callback hears when it is pressed. */
class CustomNeonView(context: Context) : AppCompatTextView(context) {

    interface Callback {
        fun clickDown(view: View)
    }

    var callback: Callback? = null
    val neonTextSize get() = textSize

    /** Hidden controls leave the neon unselected; shown ones select it. */
    fun setControlItemsHidden(hidden: Boolean, context: Context? = null, editing: Boolean = false) {
        isSelected = !hidden
    }
}
