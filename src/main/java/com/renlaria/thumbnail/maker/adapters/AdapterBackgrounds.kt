/*
 * Shows one folder's backgrounds in cells built by gridImage, each loaded from its CDN thumbnail
 * URL; a tap reports the file's path under Thumbnails/Backgrounds, and the callback decides what
 * to do with it.
 */
package com.renlaria.thumbnail.maker.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cloudfront.download.CloudDownloader
import app.common.Helpers

/**
 * The backgrounds of one CDN folder, files 1.png to count.png; a pick hands its CDN path on.
 */
class AdapterBackgrounds(
    private val count: Int,
    private val s3Name: String,
    private val callbacks: BackgroundAdapterCallbacks
) : RecyclerView.Adapter<StickersAdapter.ImageHolder>() {

    interface BackgroundAdapterCallbacks {
        fun onBackgroundSelected(s3Path: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = gridImage(parent)

    override fun getItemCount() = count

    /**
     * Positions are 0-based and file names 1-based: position 0 binds 1.png, so a count of 12 shows
     * 1.png to 12.png.
     */
    override fun onBindViewHolder(holder: StickersAdapter.ImageHolder, position: Int) {
        val name = "${position + 1}.png"
        Helpers.loadImage(holder.image, CloudDownloader.getGenericThumbnailUrl("Backgrounds", s3Name, name))
        holder.image.setOnClickListener { callbacks.onBackgroundSelected("Thumbnails/Backgrounds/$s3Name/$name") }
    }
}
