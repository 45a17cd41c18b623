/*
 * When the slider selects an item, applies that model's category as the neon style, marks the
 * position in the adapter and redraws the whole list. The position must index into models, or
 * models[position] throws.
 */
package app.editor.draft

import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.SliderLayoutManager
import com.renlaria.thumbnail.maker.Models.BottomControlModel
import com.renlaria.thumbnail.maker.adapters.NeonsAdapter
import java.util.ArrayList

class NeonsSelectionListener(
    private val screen: EditorScreen,
    private val models: ArrayList<BottomControlModel>,
    private val adapter: NeonsAdapter,
) : SliderLayoutManager.OnItemSelectedListener {
    override fun onItemSelected(position: Int) {
        screen.onNeonStyleSelected(models[position].category)
        adapter.setSelection(position)
        adapter.notifyDataSetChanged()
    }
}
