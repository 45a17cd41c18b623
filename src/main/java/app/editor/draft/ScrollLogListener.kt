/*
 * Logs the horizontal and vertical delta of every scroll event under the tag "smoothing".
 */
package app.editor.draft

import android.util.Log
import androidx.recyclerview.widget.RecyclerView

class ScrollLogListener : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        Log.e("smoothing", "e $dx $dy")
    }
}
