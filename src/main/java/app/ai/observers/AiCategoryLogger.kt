/*
 * Answers a category tap only by writing the tapped category name to the debug log.
 */
package app.ai.observers

import android.util.Log
import com.renlaria.thumbnail.maker.adapters.AiAdapterCallback

class AiCategoryLogger : AiAdapterCallback {

    override fun aiAdapterClickDown(categoryName: String, position: Int) {
        Log.d("updateUi", categoryName)
    }
}
