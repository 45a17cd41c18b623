/*
 * Receiver for a reset request and for a selected integer value.
 */
package app.logo.controls

interface ControlActionCallback {
    fun onReset()
    fun onValueSelected(value: Int)
}
