/*
 * Single-method receiver that is given a new height value.
 */
package app.logo.listeners

interface HeightListener {
    fun onHeightChanged(newValue: Int)
}
