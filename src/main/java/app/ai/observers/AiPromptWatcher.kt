/*
 * Dims the generate button to half opacity while the prompt is empty and restores full opacity
 * once it has text. Only alpha changes here, a null Editable is ignored, and the first two
 * callbacks do nothing.
 */
package app.ai.observers

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import com.renlaria.thumbnail.maker.Activities.AiImageScreen

class AiPromptWatcher(private val screen: AiImageScreen) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        s?.let {
            if (it.isEmpty()) {
                Log.d("afterTextChanged", "values is null")
                screen.mainBinding.generateButton.alpha = 0.5f
            } else {
                Log.d("afterTextChanged", s.toString())
                screen.mainBinding.generateButton.alpha = 1f
            }
        }
    }
}
