/*
 * Opens a draft from a list row. When processclick is set, it disables the row first. It opens the
 * draft at the holder's adapter position if that position passes the check. It then clears
 * processclick, re-enables the row, and logs a draft_open event tagged with that position.
 */
package app.text.style

import androidx.recyclerview.widget.RecyclerView
import com.renlaria.thumbnail.maker.DraftArea.DraftAdapterLoader
import app.common.Helpers

class DraftOpenAction(
    private val loader: DraftAdapterLoader,
    private val holder: DraftAdapterLoader.DraftViewHolder
) : () -> Unit {
    override fun invoke() {
        if (loader.processclick) {
            holder.itemView.setEnabled(false)
            holder.itemView.setClickable(false)
        }
        // NO_POSITION (-1) is seen when the holder is no longer bound.
        if (holder.adapterPosition != RecyclerView.NO_POSITION && holder.adapterPosition <= loader.mListFiles.size) {
            loader.goToEditing(holder.adapterPosition)
        }
        loader.processclick = false
        holder.itemView.setEnabled(true)
        holder.itemView.setClickable(true)
        Helpers.logEvent(
            loader.mContext,
            "draft_open",
            "draft_edited_" + holder.adapterPosition
        )
    }
}
