/*
 * Single-method receiver that is given a new width value.
 */
package app.logo.listeners

interface WidthListener {
    fun onWidthChanged(newValue: Int)
}
