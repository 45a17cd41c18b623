/*
 * Receiver for integer changes to opacity, size, rotation and shadow.
 */
package app.logo.controls

interface LogoControlCallback {
    fun onOpacityChanged(value: Int)
    fun onSizeChanged(value: Int)
    fun onRotationChanged(value: Int)
    fun onShadowChanged(value: Int)
}
