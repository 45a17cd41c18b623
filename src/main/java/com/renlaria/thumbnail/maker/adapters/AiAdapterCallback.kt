/*
 * Receives a tapped list item's name and its adapter position.
 */
package com.renlaria.thumbnail.maker.adapters

interface AiAdapterCallback {
    fun aiAdapterClickDown(categoryName: String, pos: Int)
}
