/*
 * Splits the spacing between neighbouring cells so each column gap and each outer edge gets the
 * full spacing; only the first row gets a top gap.
 */
package app.logo.controls

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps around the cells of a grid of spanCount columns.
 */
class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int = 8) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With 3 columns and spacing 8, the lefts are 8, 6, 3 and the rights 2, 5, 8, so each
        // inner gap is 2+6 or 5+3 = 8.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        outRect.top = if (position < spanCount) spacing else 0
        outRect.bottom = spacing
    }
}
