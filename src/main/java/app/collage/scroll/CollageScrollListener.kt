/*
 * Each scroll event posts a later check of the collage list's state. A check that finds the list
 * idle calls NewCollageMaker.onScrollIdle with the maker.
 */
package app.collage.scroll

import androidx.recyclerview.widget.RecyclerView
import com.renlaria.thumbnail.maker.Activities.CollageMakerPortion.NewCollageMaker

class CollageScrollListener(private val maker: NewCollageMaker) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        recyclerView.post { refreshIfIdle(recyclerView, maker) }
    }

    private companion object {
        fun refreshIfIdle(recyclerView: RecyclerView, maker: NewCollageMaker) {
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) NewCollageMaker.onScrollIdle(maker)
        }
    }
}
