/*
 * Handles a category tap from the adapter by logging the name and copying it into the screen's
 * search input; the position argument is not used.
 */
package app.ai.observers

import android.util.Log
import com.renlaria.thumbnail.maker.Activities.NewAIScreen
import com.renlaria.thumbnail.maker.adapters.AiAdapterCallback

class AiCategoryClickCallback(
    private val screen: NewAIScreen
) : AiAdapterCallback {
    override fun aiAdapterClickDown(categoryName: String, pos: Int) {
        Log.d("updateUi",categoryName)
        //****** Setting the category from adapter to the search input
        screen.binding.searchInput.setText(categoryName)
    }
}
