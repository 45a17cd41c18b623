/*
 * On a category tap in AiImageScreen, it logs the category name and shows it in the category
 * label. The tapped position is not used.
 */
package app.ai.observers

import android.util.Log
import com.renlaria.thumbnail.maker.Activities.AiImageScreen
import com.renlaria.thumbnail.maker.adapters.AiAdapterCallback

class ImageCategoryCallback(private val screen: AiImageScreen) : AiAdapterCallback {

    override fun aiAdapterClickDown(categoryName: String, position: Int) {
        Log.d("updateUi", categoryName)
        screen.mainBinding.categoryLabel.text = categoryName
    }
}
