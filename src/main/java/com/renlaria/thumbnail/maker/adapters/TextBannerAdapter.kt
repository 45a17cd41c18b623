/*
 * Lists ten fixed banner names as 48dp-tall TextViews; a tap sends the row's position and its
 * BrandsItem to the sticker sheet callback.
 */
package com.renlaria.thumbnail.maker.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.StickerBottomSheet
import com.renlaria.thumbnail.maker.Models.BrandsItem

/**
 * The text-banner categories that BrandsFragment shows; a pick goes to the callback.
 */
class TextBannerAdapter(private val callback: StickerBottomSheet.StickerSheetCallback) :
    RecyclerView.Adapter<TextBannerAdapter.Holder>() {

    /**
     * Order matters: the position sent with each pick indexes this list, so Radial is 0 and Grunge
     * is 9.
     */
    private val items = listOf("Radial", "Ribbons", "Funky", "Icons", "Blackshade", "Ornaments", "Accent", "Badges", "Floral", "Grunge")
        .map { BrandsItem(it) }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * resources.displayMetrics.density).toInt())
        textSize = 18f
    })

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position].name
        // Uses the position captured at bind time; the list never changes, so it still names the
        // same item.
        holder.text.setOnClickListener { callback.onBannerSelected(position, items[position]) }
    }
}
