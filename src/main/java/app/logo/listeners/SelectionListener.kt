/*
 * Single-method receiver that is given an integer selection type.
 */
package app.logo.listeners

interface SelectionListener {
    fun onSelected(type: Int)
}
