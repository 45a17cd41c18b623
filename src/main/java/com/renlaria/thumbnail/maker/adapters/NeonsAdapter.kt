package com.renlaria.thumbnail.maker.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renlaria.thumbnail.maker.Models.BottomControlModel

/** The neon styles carousel, like TextModelAdapter; callback shows a style's category. */
class NeonsAdapter(private val items: List<BottomControlModel>, val callback: NeonsCallback) :
    RecyclerView.Adapter<TextBannerAdapter.Holder>() {

    interface NeonsCallback {
        fun NeonsItemView(category: String)
    }

    private var selection = 0

    fun setSelection(position: Int) {
        selection = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = carouselHolder(parent)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TextBannerAdapter.Holder, position: Int) =
        bindCarouselItem(holder, items[position].category, position == selection)
}
