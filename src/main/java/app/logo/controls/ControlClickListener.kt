/*
 * Turns a click on a bottom-controls item into a selection: it finds the item's layout position in
 * the bottomControlsLogo list and asks that list's layout manager to select it.
 */
package app.logo.controls

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renlaria.thumbnail.maker.CustomLayouts.LogoControlsView
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.SliderLayoutManager
import com.renlaria.thumbnail.maker.R
import com.renlaria.thumbnail.maker.adapters.BottomControlsAdapter

class ControlClickListener(private val logoView: LogoControlsView) :
    BottomControlsAdapter.CallbackBottomControlsAdapter {
    override fun onItemClicked(view: View) {
        // The list's layout manager must be a SliderLayoutManager, or the cast on the next line
        // throws.
        val recyclerView = logoView.findViewById<RecyclerView>(R.id.bottomControlsLogo)
        (recyclerView.layoutManager as SliderLayoutManager).select(recyclerView.getChildLayoutPosition(view))
    }
}
