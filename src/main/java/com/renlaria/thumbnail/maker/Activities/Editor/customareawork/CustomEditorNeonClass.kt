package com.renlaria.thumbnail.maker.Activities.Editor.customareawork

import android.view.ViewGroup

/** Keeps the neon texts of an editor's canvas; doneAll ends the editing of each of them. */
class CustomEditorNeonClass(val canvas: ViewGroup?) {

    fun doneAll() {
        canvas ?: return
        for (i in 0 until canvas.childCount) canvas.getChildAt(i).isSelected = false
    }
}
