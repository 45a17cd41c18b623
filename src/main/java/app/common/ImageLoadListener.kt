/*
 * Passes the outcome of a Glide drawable load to an optional ResultCallback as either the drawable
 * or the GlideException, and logs each outcome.
 */
package app.common

import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ImageLoadListener(
    private val callback: ResultCallback<Drawable?>?,
    private val tag: String,
    private val target: ImageView
) :
    RequestListener<Drawable?> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable?>,
        isFirstResource: Boolean
    ): Boolean {
        callback?.onResult(null, e)
        Log.e(" failed to load", e.toString() + "")
        e!!.logRootCauses("ImageView:loadThumbnail")
        // Returning false in both methods lets Glide go on to apply the result to its target as
        // usual.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable?>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        callback?.onResult(resource, null)
        Log.e("Loaded_Image", tag)
        // Redraws the ImageView passed to the constructor, not the target argument from Glide.
        this.target.invalidate()
        return false
    }
}
