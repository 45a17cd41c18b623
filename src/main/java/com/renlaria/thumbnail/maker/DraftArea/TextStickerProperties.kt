/*
 * Holds the state of one text sticker in plain mutable fields: its frame position, size and
 * rotation, the text and font, colors as strings, style flags, shadow, border and 3D rotation
 * values, and layer order. Apart from shadowAlpha at 255, each field starts at zero, false or an
 * empty string.
 */
package com.renlaria.thumbnail.maker.DraftArea

class TextStickerProperties {
    //text frame properties
    var x = 0.0f
    var y = 0.0f
    var width = 0.0f
    var height = 0.0f
    var rotationAngle = 0

    var textId=""
    var text = ""
    var fontStyle = ""
    var shadowAlpha = 255
    var borderWidth = 0f
    var shadowRadius = 0f
    var m34Value = 0f
    var spinUpValue = 0f
    var spinDownValue = 0f
    var rotationAngleX = 0
    var rotationAngleY = 0
    var shadowOffsetX = 0f
    var shadowOffsetY = 0f
    var spacingValue = 0f
    var opacity = 0f
    var isItalic = false
    var isBold = false
    var isUnderLine = false
    var isShadow = false
    var isVerticalText = false
    var isClockwise = false
    var is3dRotaitonApplied = false
    var isBorder = false
    var isAllCapitalAlphabet = false
    var isAllSmallAlphabet = false
    var textAlign = 0
    var zIndex = 0
    var textShadowColor = ""
    var textColor = ""
    var fontPath = ""
    var familyName = ""
    var fontName = ""

    var textFontSize = 0f
    var isLayerHidden = 0
}
