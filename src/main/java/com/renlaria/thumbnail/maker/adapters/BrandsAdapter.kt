/*
 * Fills grid cells with brand images whose CDN URL is built from each brand's folder and file
 * name. A tap downloads the same file's Thumbnails/Brands path through the shared download helper,
 * which does nothing unless the context takes downloads.
 */
package com.renlaria.thumbnail.maker.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.prefs.AdPreferences
import app.ai.observers.BrandsFragment
import app.cloudfront.download.CloudDownloader
import app.common.Helpers

/**
 * One banner category's images from the CDN; a pick downloads the banner for the host activity, as
 * StickersAdapter does.
 */
class BrandsAdapter(
    private val context: Context?,
    private val brands: ArrayList<BrandsFragment.CustomModelBrand>,
    private val preferences: AdPreferences
) : RecyclerView.Adapter<StickersAdapter.ImageHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = gridImage(parent)

    override fun getItemCount() = brands.size

    override fun onBindViewHolder(holder: StickersAdapter.ImageHolder, position: Int) {
        val brand = brands[position]
        Helpers.loadImage(holder.image, CloudDownloader.getGenericThumbnailUrl("Brands", brand.folderName, brand.name))
        holder.image.setOnClickListener {
            // With a null context, taps are ignored, since there is no activity to deliver the
            // file to.
            context?.let { download("Thumbnails/Brands/${brand.folderName}/${brand.name}", it) }
        }
    }
}
