/*
 * Receiver for a changed integer level and for a dismissal.
 */
package app.logo.callbacks

interface RangeCallback {
    fun onLevelChanged(level: Int)
    fun onDismiss()
}
