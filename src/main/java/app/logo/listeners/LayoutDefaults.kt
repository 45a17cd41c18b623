/*
 * Shared mutable margin and padding defaults, both starting at 0.
 */
package app.logo.listeners

object LayoutDefaults {
    @JvmField
    var defaultMargin = 0
    @JvmField
    var defaultPadding = 0
}
