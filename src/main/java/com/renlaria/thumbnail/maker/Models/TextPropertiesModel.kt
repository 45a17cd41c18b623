package com.renlaria.thumbnail.maker.Models

/**
 * The font and alignment of one text view, keyed by the view's id like its ShadowPropertiesClass.
 */
data class TextPropertiesModel(
    var fontName: String,
    var id: Int,
    var alignment: Int
)
