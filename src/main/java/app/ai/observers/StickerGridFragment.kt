/*
 * Shows one sticker or background category as a three-column grid. newInstance stores the category
 * name and counter in the arguments bundle and stores the callbacks in plain fields. onCreateView
 * reads both back and picks the adapter: AdapterBackgrounds when a background callback is set,
 * otherwise StickersAdapter with the optional sticker listener.
 */
package app.ai.observers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.dialogs.StickerBottomSheet
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.adapters.AdapterBackgrounds
import com.renlaria.thumbnail.maker.adapters.StickersAdapter
import androidx.recyclerview.widget.RecyclerView

class StickerGridFragment : Fragment() {

    /**
     * Set through newInstance and not written to the arguments bundle. When this and
     * backgroundCallbacks are both null, the grid uses a StickersAdapter with no listener.
     */
    var stickerListener: StickerBottomSheet.StickerSheetCallback? = null

    var backgroundCallbacks: AdapterBackgrounds.BackgroundAdapterCallbacks? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_sticker2, container, false)

        // If arguments is null, both values are null and the !! calls below throw. The fragment
        // therefore depends on newInstance having filled the bundle.
        val s3Name = arguments?.getString("s3Name")
        val s3NameCounter = arguments?.getInt("s3NameCounter")
        val bg_recyclerView = view.findViewById<RecyclerView>(R.id.bg_recyclerView)
        bg_recyclerView.layoutManager = GridLayoutManager(activity, 3)

        bg_recyclerView.setHasFixedSize(true)


        // A non-null background callback chooses the background grid. Only when it is null does
        // the sticker adapter get built, even if stickerListener is also set.
        val adapter = backgroundCallbacks?.let { backgroundCallbacks ->
            AdapterBackgrounds(s3NameCounter!!, s3Name!!, backgroundCallbacks)
        } ?: run {
            StickersAdapter(
                requireContext(),
                s3Name!!,
                s3NameCounter!!,
                stickerListener = stickerListener
            )
        }
        bg_recyclerView.adapter = adapter

        return view
    }

    companion object {
        fun newInstance(
            s3Name: String,
            s3NameCounter: Int,
            stickerListener: StickerBottomSheet.StickerSheetCallback? = null,
            backgroundCallbacks: AdapterBackgrounds.BackgroundAdapterCallbacks? = null
        ) = StickerGridFragment().apply {
            // The name and counter go in the bundle under the same keys that onCreateView reads;
            // renaming a key on one side breaks the other.
            arguments = Bundle().apply {
                putString("s3Name", s3Name)
                putInt("s3NameCounter", s3NameCounter)
            }
            this.stickerListener = stickerListener
            this.backgroundCallbacks = backgroundCallbacks
        }
    }
}
