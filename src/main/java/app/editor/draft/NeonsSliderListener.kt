/*
 * When the slider settles on a neon category, applies that style in the editor, marks the position
 * selected in the adapter and redraws every item.
 */
package app.editor.draft

import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.SliderLayoutManager
import com.renlaria.thumbnail.maker.Models.BottomControlModel
import com.renlaria.thumbnail.maker.adapters.NeonsAdapter

class NeonsSliderListener(private val activity: Editor_Activity, private val categories : ArrayList<BottomControlModel>,private val adapter : NeonsAdapter): SliderLayoutManager.OnItemSelectedListener {
    override fun onItemSelected(pos: Int) {
        // pos indexes categories directly, so an out-of-range position throws.
        activity.onNeonStyleSelected(categories.get(pos).category)
        adapter.setSelection(pos)
        adapter.notifyDataSetChanged()

    }

}
