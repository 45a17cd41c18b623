/*
 * Binds each name to an inflated row with a check icon. A tap stores the row's position in
 * selected, tells the callback, and redraws the whole list, so only the new row shows the check.
 */
package com.renlaria.thumbnail.maker.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.bindings.AiModelItemBinding

/**
 * The AI screens' lists of names (models, categories, prompt ideas); a tap marks the item and
 * tells the callback its name and position.
 */
class AiModelAdapter(private val names: List<String>, private val callback: AiAdapterCallback) :
    RecyclerView.Adapter<AiModelAdapter.Holder>() {

    /**
     * -1 means nothing is picked, so no row shows a check until the first tap.
     */
    var selected = -1

    class Holder(val binding: AiModelItemBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(AiModelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = names.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.binding.titleText.text = names[position]
        // INVISIBLE keeps the icon's space in the layout whether or not the row is marked.
        holder.binding.checkIcon.visibility = if (position == selected) View.VISIBLE else View.INVISIBLE
        holder.binding.rootLayout.setOnClickListener {
            selected = holder.adapterPosition
            callback.aiAdapterClickDown(names[selected], selected)
            notifyDataSetChanged()
        }
    }
}
