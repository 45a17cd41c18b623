package com.renlaria.thumbnail.maker.adapters

import com.renlaria.thumbnail.maker.Models.BottomControlModel

/** The neon styles carousel, like TextModelAdapter; callback shows a style's category. */
class NeonsAdapter(items: List<BottomControlModel>, val callback: NeonsCallback) :
    CarouselAdapter<BottomControlModel>(items, { it.category }) {

    interface NeonsCallback {
        fun onNeonStyleSelected(category: String)
    }
}
