package com.renlaria.thumbnail.maker.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.ThumbnailLists
import com.zomato.photofilters.utils.ThumbnailItem

/**
 * The processed filter thumbnails of ThumbnailLists; a pick goes to the callback.
 */
class FilterAdapters(private val callback: ThumbnailFilterCallback?) :
    RecyclerView.Adapter<StickersAdapter.ImageHolder>() {

    interface ThumbnailFilterCallback {
        /** restoring is true when a reopened draft puts its filter back. */
        fun onThumbnailFilterClick(item: ThumbnailItem?, restoring: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = gridImage(parent)

    override fun getItemCount() = ThumbnailLists.thumbnails.size

    override fun onBindViewHolder(holder: StickersAdapter.ImageHolder, position: Int) {
        val item = ThumbnailLists.thumbnails[position]
        holder.image.setImageBitmap(item.image)
        holder.image.contentDescription = item.filterName
        holder.image.setOnClickListener { callback?.onThumbnailFilterClick(item, false) }
    }
}
