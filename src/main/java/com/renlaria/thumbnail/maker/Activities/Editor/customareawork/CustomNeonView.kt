package com.renlaria.thumbnail.maker.Activities.Editor.customareawork

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

/** A neon text on an editor's canvas. */
class CustomNeonView(context: Context) : AppCompatTextView(context)
