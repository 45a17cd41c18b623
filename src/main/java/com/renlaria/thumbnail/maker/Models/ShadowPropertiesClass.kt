package com.renlaria.thumbnail.maker.Models

/**
 * The shadow of one text view, keyed by the view's id like its TextPropertiesModel.
 */
data class ShadowPropertiesClass(
    var id: Int,
    var isShadowEnabled: Boolean,
    var dx: Float,
    var dy: Float,
    var radius: Int,
    var color: Int,
    var shadowAlpha: Float
)
