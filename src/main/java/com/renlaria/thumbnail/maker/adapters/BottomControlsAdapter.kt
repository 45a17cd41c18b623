/*
 * Builds each control as a padded TextView, coloured blue at index and dark grey elsewhere. Taps
 * pass the clicked view to the callback, which must work out the item from the view itself.
 */
package com.renlaria.thumbnail.maker.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlaria.thumbnail.maker.Models.BottomControlModel

/**
 * A strip of control names; the one at the set index shows as selected.
 */
class BottomControlsAdapter(
    private val items: List<BottomControlModel>,
    private val callback: CallbackBottomControlsAdapter
) : RecyclerView.Adapter<TextBannerAdapter.Holder>() {

    interface CallbackBottomControlsAdapter {
        fun onItemClicked(view: View)
    }

    private var index = 0

    /**
     * Only stores the index; rows already on screen keep their colour until the caller notifies a
     * change and they rebind.
     */
    fun setIndex(index: Int) {
        this.index = index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextBannerAdapter.Holder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setPadding(24, 0, 24, 0)
    })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: TextBannerAdapter.Holder, position: Int) {
        holder.text.text = items[position].category
        // index starts at 0, so the first control is highlighted until setIndex is called.
        holder.text.setTextColor(if (position == index) Color.BLUE else Color.DKGRAY)
        holder.text.setOnClickListener { callback.onItemClicked(it) }
    }
}
