/*
 * Inflates item_sub_category rows, each a TextView whose selected state marks the chosen
 * sub-category. select is the one path for both taps and the host, and it redraws the list before
 * telling the listener.
 */
package com.renlaria.thumbnail.maker.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.subcat.SubCatName
import com.renlaria.thumbnail.creatorpro.R

/**
 * A category's sub-categories as a strip of names; the selected one is highlighted and reported.
 */
class SimplePlainAdapter(
    private val list: ArrayList<SubCatName>,
    private var selected: Int,
    private val listener: ItemClickedInterface,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemClickedInterface {
        fun subcategorySelected(subCatName: SubCatName, position: Int)
    }

    /**
     * Out-of-range positions, including NO_POSITION from a row being removed, are dropped with no
     * redraw and no callback. Picking the same row again still reports it again.
     */
    fun select(position: Int) {
        if (position !in list.indices) return
        selected = position
        notifyDataSetChanged()
        listener.subcategorySelected(list[position], position)
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_sub_category, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val name = holder.itemView as TextView
        name.text = list[position].name
        // The starting value comes from the constructor and is not reported until select runs.
        name.isSelected = position == selected
        name.setOnClickListener { select(holder.adapterPosition) }
    }
}
