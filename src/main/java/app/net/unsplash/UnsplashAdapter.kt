/*
 * Shows Unsplash images in a RecyclerView, with a thumbnail and the photographer's name in each
 * row. setImages replaces the whole list and redraws every row. Until setImages is called the list
 * is null and the adapter shows no rows. Taps on a row's image or name go to the
 * OnImageClickListener passed to the constructor.
 */
package app.net.unsplash

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Models.Unsplash.ImageModel
import app.common.Helpers

class UnsplashAdapter(private val listener: OnImageClickListener) : RecyclerView.Adapter<UnsplashAdapter.ImageViewHolder>() {

    var imageList: List<ImageModel>? = null

    interface OnImageClickListener {
        fun onImageClick(image: ImageModel)
        fun onProfileLinkClick(profile: String?)
    }

    fun setImages(imageList: List<ImageModel>) {
        this.imageList = imageList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (imageList != null) imageList!!.size else 0
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        if (imageList != null) {

            // prefer the small image, fall back to the regular one
            if (imageList!![position].getUrls().getSmall() != null) {
                Log.d("mySmallImage", "smallImage not null")
                Helpers.loadImage(holder.imageView,
                    imageList!![position].getUrls().getSmall()!!)

            } else if (imageList!![position].getUrls().getRegular() != null) {
                Log.d("mySmallImage", "regular image  not null")
                Helpers.loadImage(holder.imageView,
                    imageList!![position].getUrls().getRegular()!!)
            }

            holder.nameView.text = imageList!![position].getUser().getName()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_unsplash, parent, false)
        return ImageViewHolder(view)
    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val imageView: ImageView = itemView.findViewById(com.renlaria.thumbnail.maker.R.id.image_item)
        val nameView:TextView = itemView.findViewById(com.renlaria.thumbnail.maker.R.id.Name)


        init {
            nameView.setOnClickListener {
                // A row being removed or relaid out has no position: the tap is dropped.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // The username is read from the list as it is when the tap happens, so a list
                // replaced by setImages since binding is the one used.
                val userName: String = imageList!![absoluteAdapterPosition].getUser()
                    .getUsername()
                userName.replace(" ", "")
                // The profile link joins the Unsplash profile path, an @ and the username, then
                // adds referral query parameters naming the source and medium.
                listener.onProfileLinkClick("https://unsplash.com/@" + userName + "?utm_source=Thumbnail Maker Android&utm_medium=referral")
            }

            imageView.setOnClickListener {
                // This uses the same position check as the name tap: a row with no position
                // ignores the image tap.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) listener.onImageClick(imageList!![absoluteAdapterPosition])
            }
        }
    }
}
