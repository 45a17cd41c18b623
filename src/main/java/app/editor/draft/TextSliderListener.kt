/*
 * When the slider settles on a text model, applies that model's category as the text style, marks
 * the position selected in the adapter and redraws every item. The position indexes textModels
 * directly, so an out-of-range value throws.
 */
package app.editor.draft

import com.renlaria.thumbnail.maker.Activities.Editor.Editor_Activity
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.SliderLayoutManager
import com.renlaria.thumbnail.maker.Models.TextModel
import com.renlaria.thumbnail.maker.adapters.TextModelAdapter

class TextSliderListener(private val activity: Editor_Activity, private val textModels : ArrayList<TextModel>,private val adapter : TextModelAdapter): SliderLayoutManager.OnItemSelectedListener {
    override fun onItemSelected(pos: Int) {
        activity.applyTextStyle(textModels.get(pos).category)
        adapter.setSelection(pos)
        adapter.notifyDataSetChanged()

    }

}
