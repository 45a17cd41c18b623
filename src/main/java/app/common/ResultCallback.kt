/*
 * Delivers a result of type T, or the exception that prevented it.
 */
package app.common

interface ResultCallback<T> {
    fun onResult(result: T?, exception: Exception?)
}
