package com.renlaria.thumbnail.maker.adapters

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.cloudfront.download.CloudDownloader
import app.dialogs.StickerBottomSheet
import app.common.Helpers

/**
 * The stickers of one CDN folder, files 1.png to counter.png. A pick downloads the sticker and hands
 * the file to the host activity, the editor, as its CloudDownloader.DownloadCallback.
 */
class StickersAdapter(
    private val context: Context,
    private val s3Name: String,
    private val counter: Int,
    private val stickerListener: StickerBottomSheet.StickerSheetCallback? = null
) : RecyclerView.Adapter<StickersAdapter.ImageHolder>() {

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = gridImage(parent)

    override fun getItemCount() = counter

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val name = "${position + 1}.png"
        Helpers.loadImage(holder.image, CloudDownloader.getStickerUrl(s3Name, name))
        holder.image.setOnClickListener { download("Stickers/thumbs/$s3Name/$name", context) }
    }
}

/**
 * A grid cell: a square image on a light grey ground until it loads.
 */
internal fun gridImage(parent: ViewGroup): StickersAdapter.ImageHolder {
    val size = (64 * parent.resources.displayMetrics.density).toInt()
    return StickersAdapter.ImageHolder(ImageView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
        scaleType = ImageView.ScaleType.FIT_CENTER
        setBackgroundColor(Color.LTGRAY)
    })
}

/**
 * Downloads the CDN file at s3Path for the host activity, when it takes downloads.
 */
internal fun download(s3Path: String, context: Context) {
    (context as? CloudDownloader.DownloadCallback)?.let { CloudDownloader.downloadFile(s3Path, context, it) }
}
