/*
 * Shows one decoded image file in a square frame sized as a percentage of baseSize, and applies
 * the logo controls' opacity, size, rotation and shadow to it; flip mirrors only the inner image.
 */
package com.renlaria.thumbnail.maker.CustomLayouts

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.FrameLayout
import android.widget.ImageView
import app.logo.controls.LogoControlCallback

/**
 * An image sticker (logo, clip-art) on the canvas. The logo controls change it through
 * LogoControlCallback: size as a percentage of its base size, opacity, rotation and shadow.
 */
class ClipArtTemplate(context: Context, var imagePath: String = "", private val baseSize: Int = 300) :
    FrameLayout(context), LogoControlCallback {

    val stickerImageView = ImageView(context)
    var percentWidthHeight = 100
    var isLogoFlipped = false
    var imageColor = 0

    init {
        addView(stickerImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The frame starts at baseSize square, which matches percentWidthHeight's starting value
        // of 100.
        layoutParams = LayoutParams(baseSize, baseSize)
        if (imagePath.isNotEmpty()) stickerImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath))
    }

    override fun onOpacityChanged(value: Int) {
        stickerImageView.imageAlpha = value
    }

    override fun onSizeChanged(value: Int) {
        percentWidthHeight = value
        layoutParams = layoutParams.apply {
            // Integer maths: with baseSize 300, a value of 55 gives 165 px and 33 gives 99 px;
            // reassigning layoutParams makes the new size take effect.
            width = baseSize * value / 100
            height = baseSize * value / 100
        }
    }

    override fun onRotationChanged(value: Int) {
        rotation = value.toFloat()
    }

    override fun onShadowChanged(value: Int) {
        elevation = value.toFloat()
    }

    fun flip() {
        isLogoFlipped = !isLogoFlipped
        // Mirroring only the inner image leaves the frame's position and rotation untouched; a
        // second flip restores it.
        stickerImageView.scaleX = if (isLogoFlipped) -1f else 1f
    }
}
