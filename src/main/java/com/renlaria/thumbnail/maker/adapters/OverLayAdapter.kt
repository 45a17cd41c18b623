package com.renlaria.thumbnail.maker.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cloudfront.download.CloudDownloader
import app.common.Helpers

/**
 * The CDN's overlays, as many as the sticker counts give "Overlays"; a pick downloads the overlay
 * for the host activity, as StickersAdapter does.
 */
class OverLayAdapter(private val context: Context) : RecyclerView.Adapter<StickersAdapter.ImageHolder>() {

    private val count = Helpers.cdnFileCounts(arrayOf("Overlays"), "bgstickers")[0]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = gridImage(parent)

    override fun getItemCount() = count

    override fun onBindViewHolder(holder: StickersAdapter.ImageHolder, position: Int) {
        val name = "${position + 1}.png"
        Helpers.loadImage(holder.image, CloudDownloader.getOverlayUrl("overlays", name))
        holder.image.setOnClickListener { download("Overlays/overlays/$name", context) }
    }
}
