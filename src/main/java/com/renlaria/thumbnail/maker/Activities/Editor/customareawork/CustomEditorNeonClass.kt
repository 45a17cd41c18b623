package com.renlaria.thumbnail.maker.Activities.Editor.customareawork

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renlaria.thumbnail.maker.DraftArea.BaseModel
import com.renlaria.thumbnail.maker.DraftArea.EditTextStickerView

/** Keeps the neon texts of an editor's canvas; doneAll ends the editing of each of them. */
class CustomEditorNeonClass(val canvas: ViewGroup?) {

    fun doneAll() {
        canvas ?: return
        for (i in 0 until canvas.childCount) canvas.getChildAt(i).isSelected = false
    }

    /** Adds a neon text to the draft as a text (font name "neon") with its place, size, opacity and glow. */
    fun saveDraftPortion(baseModel: BaseModel, id: String, zIndex: Int, view: View) {
        val neon = view as TextView
        baseModel.getEditTextStickerView().add(EditTextStickerView().apply {
            textId = id; this.zIndex = zIndex; text = neon.text.toString(); fontName = "neon"
            textColor = String.format("#%06X", 0xFFFFFF and neon.currentTextColor)
            textShadowColor = neon.shadowColor.toString(); shadowRadius = neon.shadowRadius
            x = neon.x; y = neon.y; opacity = neon.alpha; textFontSize = neon.textSize; rotationAngle = neon.rotation.toInt()
        })
    }

    /** A neon text leaves the canvas (the layers panel deletes it): none stays in editing. */
    fun onNeonRemoved() = doneAll()
}
