/*
 * Lists saved images newest first in a two-column grid and opens PreviewActivity for a tapped
 * image. onCreateView does all the loading, once per view. It picks the save folder: app-specific
 * thumbnails/save on Android 10 and later, Pictures/Thumbnail before. It then lists and sorts that
 * folder, reverses the order, and hands the paths to GalleryAdapter, which loads each one with
 * Glide. attachedContext is set in onAttach, which the fragment lifecycle runs before
 * onCreateView, so the !! uses in onCreateView find it set.
 */
package app.gallery

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.Activities.PreviewActivity
import java.io.File
import java.util.ArrayList

class SavedFragment : Fragment() {
    private var savedFiles: Array<File>? = null
    private var rootView: View? = null
    private var illustration: ImageView? = null
    /**
     * Set in onAttach. It supplies the context for the folder lookup, the toast and the adapter.
     */
    var attachedContext: Context? = null
    private val viewCache = mutableMapOf<Int, View>()
    private val savedPaths = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
            it.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_saved, container, false)
        
        val my_thumbnails =
            view.findViewById<RecyclerView>(com.renlaria.thumbnail.maker.R.id.my_thumbnails)
        my_thumbnails.setHasFixedSize(true)
        // Two columns, vertical, not reversed.
        my_thumbnails.layoutManager = GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false)

        val fileDir: File? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File(
                attachedContext!!.getExternalFilesDir("thumbnails")
                    .toString() + "/" + "save"
            )
        } else {
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Thumbnail"
            )
        }

        if (fileDir!!.isDirectory) {
            // sortBy works in place on the listed array, ordering it by lastModified ascending.
            // The oldest file comes first, until the reverse below.
            savedFiles = fileDir.listFiles()?.apply { sortBy { it.lastModified() } }
        }

        // No filtering by type: every entry in the folder becomes a grid item. A recreated view
        // lists the folder afresh.
        savedPaths.clear()
        if (savedFiles != null && savedFiles!!.isNotEmpty()) {
            savedFiles!!.indices.forEach { i ->
                savedPaths.add(savedFiles!![i].absolutePath)
            }

            try {
                if (savedPaths.size < 1) {
                    view.findViewById<ImageView>(R.id.illustration).visibility =
                        View.VISIBLE
                } else {
                    view.findViewById<ImageView>(R.id.illustration).visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Reached when the folder is missing, unreadable or empty. It shows the illustration
            // and a short toast; an exception here is printed and ignored.
            try {
                view.findViewById<ImageView>(R.id.illustration).visibility = View.VISIBLE
                Toast.makeText(attachedContext!!, attachedContext!!.getString(R.string.no_file_to_show), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        illustration = view.findViewById(com.renlaria.thumbnail.maker.R.id.illustration)
        // Oldest first, reversed: the newest saves come first.
        savedPaths.reverse()


        // The adapter is installed even for an empty list, which leaves an empty grid behind the
        // illustration.
        my_thumbnails.adapter = GalleryAdapter(
            attachedContext!!,
            savedPaths
        )
        this.rootView = view
        return  view
    }

    /**
     * Binds each path to an image view through Glide. A tap opens PreviewActivity with the path in
     * the extra "imagePreviewActv".
     */
    class GalleryAdapter(val context: Context, val paths: java.util.ArrayList<String>) :
        RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder>() {

        override fun getItemCount() = paths.size

        override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
            // Glide.with(context) ties each load to that context's lifecycle. The click listener
            // is replaced on every bind and keeps the position from that bind.
            Glide.with(context).load(paths[position]).into(holder.thumbView)
            holder.thumbView.setOnClickListener {
                onItemClick(position, it)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): GalleryViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.gallery_item, parent, false)
            return GalleryViewHolder(
                view
            )
        }

        /**
         * One timestamp per adapter, so the one-second gate spans all items. Example: taps at 5000
         * ms and 5600 ms, and the second is ignored while lastClickTime stays 5000. A tap at 6100
         * ms is then accepted.
         */
        private var lastClickTime: Long = 0
        fun onItemClick(position: Int, v: View) {
            // ignore taps that come within a second of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return
            }
            lastClickTime = SystemClock.elapsedRealtime()

            // Uses the adapter's context, the fragment's attachedContext, to start the activity.
            context.run {
                startActivity(
                    Intent(context, PreviewActivity::class.java).putExtra(
                        "imagePreviewActv",
                        paths[position]
                    )
                )
            }
        }

        /**
         * Finds thumbImage once per holder; the !! throws if gallery_item lacks that view.
         */
        class GalleryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val thumbView: ImageView =
                itemView.findViewById<ImageView>(com.renlaria.thumbnail.maker.R.id.thumbImage)!!
        }
    }


    /**
     * Keeps the host context for later use in onCreateView and the adapter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedContext = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

}
