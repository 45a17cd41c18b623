package com.renlaria.thumbnail.maker.CustomLayouts.TextControl

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal carousel: when a scroll stops, the item nearest the middle is the selected one,
 * and the listener hears its position. A tapped item is selected at once, and stays selected
 * when the scroll to it stops.
 */
class SliderLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {

    interface OnItemSelectedListener {
        fun onItemSelected(layoutPosition: Int)
    }

    var callback: OnItemSelectedListener? = null
    private var recyclerView: RecyclerView? = null
    private var tapped = false

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) tapped = false
        val rv = recyclerView ?: return
        if (state != RecyclerView.SCROLL_STATE_IDLE || rv.childCount == 0 || tapped.also { tapped = false }) return
        val middle = rv.width / 2
        val nearest = (0 until rv.childCount).map { rv.getChildAt(it) }
            .minByOrNull { Math.abs((it.left + it.right) / 2 - middle) }!!
        callback?.onItemSelected(rv.getChildLayoutPosition(nearest))
    }

    /** Selects a tapped item: scrolls it into view and tells the listener. */
    fun select(position: Int) {
        tapped = true
        recyclerView?.smoothScrollToPosition(position)
        callback?.onItemSelected(position)
    }
}
