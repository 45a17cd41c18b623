/*
 * Receives a downloaded AI file's path together with the isAttached flag.
 */
package com.renlaria.thumbnail.maker.adapters

interface DownloadAICallback {
    fun downloadAICallback(path: String, isAttached: Boolean)
}
