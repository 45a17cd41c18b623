package app.editor.draft

import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.CustomLayouts.TextControl.SliderLayoutManager
import com.renlaria.thumbnail.maker.Models.TextModel
import app.common.Helpers
import java.util.ArrayList

class TextSelectionListener(
    private val screen: EditorScreen,
    private val models: ArrayList<TextModel>,
) : SliderLayoutManager.OnItemSelectedListener {
    /**
     * textModelAdapter must be set before any selection, or the !! throws. The category also
     * builds the key passed to Helpers.logEvent.
     */
    override fun onItemSelected(position: Int) {
        screen.textModelAdapter!!.setSelection(position)
        screen.textModelAdapter!!.notifyDataSetChanged()
        screen.applyTextStyle(models[position].category)
        Helpers.logEvent(screen, "editor_text_control", "editor_text_control_" + models[position].category)
    }
}
