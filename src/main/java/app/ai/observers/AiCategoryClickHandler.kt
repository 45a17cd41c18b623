/*
 * Handles a category tap on the AI screen. If the screen has any category items, it takes the
 * model of the item at the tapped position as the selected model. It then shows the category name
 * in the model label and refreshes the screen.
 */
package app.ai.observers

import android.util.Log
import com.renlaria.thumbnail.maker.Activities.NewAIScreen
import com.renlaria.thumbnail.maker.adapters.AiAdapterCallback

class AiCategoryClickHandler(private val screen: NewAIScreen) : AiAdapterCallback {

    override fun aiAdapterClickDown(categoryName: String, position: Int) {
        if (screen.categoryItems.size > 0){
            Log.d("updateUi", screen.categoryItems[position].model)
            screen.selectedModel = screen.categoryItems[position].model
        }
        screen.binding.modelLabel.text = categoryName
        screen.refreshCategory()
    }
}
