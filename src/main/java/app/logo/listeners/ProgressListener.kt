/*
 * Receiver for a start signal and for integer progress steps.
 */
package app.logo.listeners

interface ProgressListener {
    fun onStart()
    fun onStep(progress: Int)
}
