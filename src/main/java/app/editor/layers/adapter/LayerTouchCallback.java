/*
 * Drives drag-to-reorder for the layer rows on behalf of a LayerAdapter. Swipe and long-press
 * dragging are both off, so a drag begins only when the adapter calls startDrag from a row's
 * handle. While a row is dragged, onMove shifts its entry in the adapter's list. When the row is
 * dropped, clearView binds every row again.
 */
package app.editor.layers.adapter;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Collections;

public class LayerTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Must be a LayerAdapter, because onMove and clearView cast it to reach the list and notify
     * it.
     */
    public final LayerMoveListener listener;

    public LayerTouchCallback(LayerMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }


    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        // we just want to recognize drags UP and DOWN
        return 196611;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        LayerAdapter adapter = (LayerAdapter) listener;
        // Adjacent swaps shift the entry one step at a time. Moving from 1 to 4 swaps 1-2, then
        // 2-3, then 3-4. The item lands at 4, and the three entries that were between slide down
        // by one.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(adapter.layers, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(adapter.layers, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // selecting a row needs no extra handling
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof LayerAdapter.LayerViewHolder) {
            LayerAdapter adapter = (LayerAdapter) listener;
            try {
                // Binds every row again after a drop. This refreshes the positions that the
                // adapter's click lambdas captured.
                adapter.notifyDataSetChanged();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }


    public interface LayerMoveListener {
    }


}
