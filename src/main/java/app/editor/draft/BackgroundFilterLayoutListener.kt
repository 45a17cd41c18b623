/*
 * Reapplies a draft's saved background filter once the background image has been laid out. On the
 * first global layout it unregisters itself, looks up the filter at the model's saved position in
 * the editor's filter list, and hands it to the editor's thumbnail-filter click handler with true
 * as the second argument. Any exception along the way is printed and swallowed, so the editor
 * keeps running.
 */
package app.editor.draft

import android.view.ViewTreeObserver
import android.widget.ImageView
import com.renlaria.thumbnail.maker.Activities.Editor.EditorScreen
import com.renlaria.thumbnail.maker.R
import com.zomato.photofilters.utils.ThumbnailItem

class BackgroundFilterLayoutListener(val editorScreen: EditorScreen, val model: com.renlaria.thumbnail.maker.DraftArea.BaseModel) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val bgImage = editorScreen.findCachedViewById(R.id.bgimg) as ImageView
        // Unregistering first makes this run only once, since global layout fires again on every
        // later layout pass.
        bgImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
        try {
            var filterItem: ThumbnailItem? = null
            // A saved position outside the filter list leaves filterItem null, which is still passed
            // on.
            if (editorScreen.filterItems().size > model.bgFilterlay_pos) {
                filterItem = editorScreen.filterItems().get(model.bgFilterlay_pos)
            }
            val bgImage = editorScreen.findCachedViewById(R.id.bgimg) as ImageView
            bgImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
            editorScreen.onThumbnailFilterClick(filterItem, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
