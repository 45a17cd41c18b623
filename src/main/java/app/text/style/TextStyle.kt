/*
 * Mutable holder for text content, font, colours, shadow, transform and position values. It starts
 * with opacity 255, scale 1.0, visible true, empty strings and no gradient colours; every other
 * field starts at zero or false.
 */
package app.text.style

class TextStyle {
    var backgroundColor = 0
    var gravity = 0
    @JvmField
    var height = 0
    @JvmField
    var width = 0
    var isBold = false
    var isItalic = false
    @JvmField
    var letterSpacing = 0
    @JvmField
    var opacity = 255
    @JvmField
    var rotation = 0f
    var shadowDx = 0f
    var shadowDy = 0f
    var shadowRadius = 0f
    var skewX = 0f
    var textColor = 0
    var visible = true
    @JvmField
    var gradientColors: IntArray? = null
    var x = 0
    var y = 0
    @JvmField
    var text = ""
    @JvmField
    var fontFamily = ""
    @JvmField
    var fontPath = ""
    @JvmField
    var imagePath = ""
    @JvmField
    var scale = 1.0f
}
