/*
 * Drives long-press drag reordering of layer rows in a RecyclerView through ItemTouchHelper,
 * reporting each step to a RowDragListener. During a drag, onSelectedChanged reports the picked-up
 * row, onMove reports each source and target adapter position, and clearView reports the row when
 * it is released. Swiping is turned off, so onSwiped has nothing to do.
 */
package app.common;

import androidx.recyclerview.widget.RecyclerView;

import com.renlaria.thumbnail.maker.adapters.LayersAdapter;

import androidx.recyclerview.widget.ItemTouchHelper;

public class LayerDragCallback extends ItemTouchHelper.Callback {

    /**
     * Implemented by the owner of the layer list; onRowMoved must move the item in the adapter,
     * since this class changes no data itself.
     */
    public interface RowDragListener {
        void onRowClear(LayersAdapter.MyViewHolder holder);

        void onRowMoved(int i, int j);

        void onRowSelected(LayersAdapter.MyViewHolder holder);
    }


    public final RowDragListener callback;
    public LayerDragCallback(final RowDragListener callback) {
        this.callback = callback;
    }
    @Override
    public int getMovementFlags(final RecyclerView recyclerView,
                 final RecyclerView.ViewHolder viewHolder) {
        // drag in all four directions, no swipe directions
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView,
                     final RecyclerView.ViewHolder source,
                     final RecyclerView.ViewHolder destination) {
        // Returning true tells ItemTouchHelper the move was accepted, so the drag continues from
        // the new position.
        this.callback.onRowMoved(source.getAdapterPosition(),destination.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int i) {

    }

    @Override
    public void clearView(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Rows held in other ViewHolder types are not reported.
        if(viewHolder instanceof LayersAdapter.MyViewHolder) {
            LayersAdapter.MyViewHolder itemViewHolder = (LayersAdapter.MyViewHolder) viewHolder;
            this.callback.onRowClear(itemViewHolder);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state arrives when a drag ends, with a null holder, so only the start of a drag
        // or swipe reaches the listener.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if(viewHolder instanceof LayersAdapter.MyViewHolder) {
                LayersAdapter.MyViewHolder itemViewHolder = (LayersAdapter.MyViewHolder) viewHolder;
                this.callback.onRowSelected(itemViewHolder);
            }
        }
    }
}
