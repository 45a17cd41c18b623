package com.renlaria.thumbnail.maker.CustomLayouts.CollageView

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * One photo slot of a collage grid. CollageTouchListener moves and zooms it inside its cell.
 */
class CollageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
