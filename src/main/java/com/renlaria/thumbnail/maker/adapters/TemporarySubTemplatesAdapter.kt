/*
 * Shows a list of ModelPath items of two kinds, chosen by type. ADS items get an item_template_ad
 * row filled by a NativeAdLoader, and all others get an item_template row with a thumbnail. The
 * list is replaced whole through submitList, which redraws everything.
 */
package com.renlaria.thumbnail.maker.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ads.NativeAdLoader
import app.dialogs.TemplateBottomSheet
import com.bumptech.glide.Glide
import com.google.android.ads.nativetemplates.TemplateView
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Models.ModelPath
import com.renlaria.thumbnail.maker.Models.SubTemplatesEnum

/**
 * The template grid: a template's thumbnail from the CDN, which opens its sheet when tapped, or a
 * native ad slot.
 */
class TemporarySubTemplatesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val viewTypeTemplate = 0
    val viewTypeAd = 1
    /**
     * Assigning this directly skips the redraw that submitList triggers.
     */
    var items: List<ModelPath> = emptyList()

    fun submitList(list: List<ModelPath>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Must agree with the type check in onBindViewHolder, since each branch looks up ids that only
     * its own layout has.
     */
    override fun getItemViewType(position: Int) =
        if (items[position].type == SubTemplatesEnum.ADS) viewTypeAd else viewTypeTemplate

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == viewTypeAd) {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_template_ad, parent, false)) {}
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_template, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        if (item.type == SubTemplatesEnum.ADS) {
            // A new loader is made on every bind, including when a recycled ad row comes back.
            NativeAdLoader(context, holder.itemView.findViewById<TemplateView>(R.id.templateAd))
            return
        }
        val thumb = holder.itemView.findViewById<ImageView>(R.id.templateThumb)
        Glide.with(context).load(item.path).into(thumb)
        // The sheet gets the item that was bound to this row.
        thumb.setOnClickListener { TemplateBottomSheet(context, item).show() }
    }
}
