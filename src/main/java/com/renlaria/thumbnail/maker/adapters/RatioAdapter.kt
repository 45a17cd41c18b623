/*
 * Inflates item_ratio rows with an icon, a name and a size text, marks the row at selection, and
 * pads the list's ends with an item decoration. A tap records the new selection, redraws, reports
 * the ratio, then asks the host to scroll by the gap between the row's left edge and the screen's
 * middle.
 */
package com.renlaria.thumbnail.maker.adapters

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import com.renlaria.thumbnail.maker.Models.RatioModel
import com.renlaria.thumbnail.maker.R

/**
 * The ratio strip. The item whose left edge stands at the screen's centre is the selected one (as
 * the host's selectCenteredRatio finds it): the first and the last item are set off by half the
 * screen's width so that they can get there, and a tap scrolls the tapped item there.
 */
class RatioAdapter(
    private val context: Context,
    val dataArray: ArrayList<RatioModel>,
    private var callback: RatioAdapterCallbacks?,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<RatioAdapter.RatioHolder>() {

    interface RatioAdapterCallbacks {
        fun ratioSelected(position: Int, selectedRatioObject: RatioModel)
        fun smoothScrollRecycler(dx: Int, dy: Int)
    }

    class RatioHolder(view: View) : RecyclerView.ViewHolder(view)

    private var selection = 0
    /**
     * Worked out once, at construction: on a 1080-pixel-wide screen this is 540.
     */
    private val half = AppUtils.getScreenWidth(context) / 2

    init {
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildLayoutPosition(view)
                // The first item gets half as its left inset and the last item gets it as its
                // right inset; a one-item list gets both. The size is read at layout time, so the
                // insets follow dataArray as it changes.
                outRect.set(if (position == 0) half else 0, 0, if (position == dataArray.size - 1) half else 0, 0)
            }
        })
    }

    fun setCallback(callback: RatioAdapterCallbacks) {
        this.callback = callback
    }

    fun setSelection(position: Int) {
        selection = position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RatioHolder(LayoutInflater.from(context).inflate(R.layout.item_ratio, parent, false))

    override fun onBindViewHolder(holder: RatioHolder, position: Int) {
        val model = dataArray[position]
        holder.itemView.findViewById<ImageView>(R.id.ratioItemIcon).setImageResource(model.iconId)
        holder.itemView.findViewById<TextView>(R.id.ratioItemName).text = model.name
        holder.itemView.findViewById<TextView>(R.id.ratioItemSize).text = model.ratioText
        holder.itemView.isSelected = position == selection
        holder.itemView.setOnClickListener { v ->
            val tapped = holder.bindingAdapterPosition
            // NO_POSITION occurs while the row is being removed or the data awaits a relayout, and
            // indexing dataArray with it would fail.
            if (tapped == RecyclerView.NO_POSITION) return@setOnClickListener
            setSelection(tapped)
            notifyDataSetChanged()
            callback?.ratioSelected(tapped, dataArray[tapped])
            // With half at 540 and the tapped row's left edge at 800 in the list, dx is 260, which
            // brings that edge to x = 540.
            callback?.smoothScrollRecycler(v.left - half, 0)
        }
    }

    override fun getItemCount() = dataArray.size
}
