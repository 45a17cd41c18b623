/*
 * Keeps screen.searchQuery equal to the full text of the search field after every edit; the other
 * two callbacks do nothing.
 */
package app.ai.observers

import android.text.Editable
import android.text.TextWatcher
import com.renlaria.thumbnail.maker.Activities.UnSplashApiScreen

class UnsplashSearchWatcher(
    private val screen: UnSplashApiScreen,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        screen.searchQuery = screen.binding.searchInput.text.toString()
    }
}
