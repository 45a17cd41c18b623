package com.renlaria.thumbnail.maker.adapters

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.SliderLayoutManager
import com.renlaria.thumbnail.maker.Models.TextModel

/** The text styles carousel: one name per style, the selected one highlighted; a tap selects. */
class TextModelAdapter(items: List<TextModel>) : CarouselAdapter<TextModel>(items, { it.name })

/** A carousel of names, the selected one highlighted; a tap selects it through the list's SliderLayoutManager. */
open class CarouselAdapter<T>(private val items: List<T>, private val name: (T) -> String) :
    RecyclerView.Adapter<TextBannerAdapter.Holder>() {

    private var selection = 0

    fun setSelection(position: Int) {
        selection = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextBannerAdapter.Holder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setPadding(24, 8, 24, 8)
    })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TextBannerAdapter.Holder, position: Int) {
        holder.text.text = name(items[position])
        holder.text.setTextColor(if (position == selection) Color.BLUE else Color.DKGRAY)
        holder.text.setOnClickListener {
            val list = it.parent as RecyclerView
            (list.layoutManager as SliderLayoutManager).select(list.getChildLayoutPosition(it))
        }
    }
}
