/*
 * Shows a five-column grid whose adapter depends on the integer stored under typeKey in the
 * arguments: 0 gives an OverLayAdapter, and any other value a FilterAdapters built with
 * filterCallback.
 */
package app.ai.observers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renlaria.thumbnail.creatorpro.R
import com.renlaria.thumbnail.maker.adapters.FilterAdapters
import com.renlaria.thumbnail.maker.adapters.OverLayAdapter
import com.renlaria.thumbnail.maker.R as MakerR

class EffectsFragment : Fragment() {
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private var rootView: View? = null
    /**
     * Key that callers must use when putting the type into the arguments Bundle.
     */
    val typeKey: String = "FragmentType"
    private var fragmentType: Int = 0
    /**
     * Read once when the view is created, so it must be set before onCreateView; a later
     * assignment does not reach an adapter already built.
     */
    var filterCallback: FilterAdapters.ThumbnailFilterCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A Bundle without the key yields 0, selecting the overlay adapter; with no arguments
            // at all the default 0 also stays.
            fragmentType = it.getInt(typeKey)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_effects, container, false)
        rootView?.findViewById<RecyclerView>(MakerR.id.effectsFragmentRecyclerview)?.layoutManager =
            GridLayoutManager(activity, 5)
        rootView?.findViewById<RecyclerView>(MakerR.id.effectsFragmentRecyclerview)?.setHasFixedSize(true)
        rootView?.findViewById<RecyclerView>(MakerR.id.effectsFragmentRecyclerview)?.adapter = if (fragmentType == 0) {
            OverLayAdapter(requireContext())
        } else {
            FilterAdapters(filterCallback)
        }
        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
}
