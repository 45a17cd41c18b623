package com.renlaria.thumbnail.maker.Models

import android.view.View

/**
 * One entry of a bottom control strip: its category name and, where it has one, the panel it shows.
 */
data class BottomControlModel(var category: String, var view: View? = null)
