package app.common;

import androidx.recyclerview.widget.RecyclerView;

import com.renlaria.thumbnail.maker.adapters.LayersAdapter;

import e.u.a.s;

public class LayerDragCallback extends s.d_2 {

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
    public int e(final RecyclerView recyclerView,
                 final RecyclerView.a0 viewHolder) {
        // drag in all four directions, no swipe directions
        return 983055;
    }

    @Override
    public boolean k(final RecyclerView recyclerView,
                     final RecyclerView.a0 source,
                     final RecyclerView.a0 destination) {
        this.callback.onRowMoved(source.getAdapterPosition(),destination.getAdapterPosition());
        return true;
    }

    @Override
    public boolean h() {
        return false;
    }

    @Override
    public boolean i() {
        return true;
    }

    @Override
    public void m(final RecyclerView.a0 viewHolder, final int i) {

    }

    @Override
    public void a(final RecyclerView recyclerView, final RecyclerView.a0 viewHolder) {
        super.a(recyclerView, viewHolder);
        if(viewHolder instanceof LayersAdapter.MyViewHolder) {
            LayersAdapter.MyViewHolder itemViewHolder = (LayersAdapter.MyViewHolder) viewHolder;
            this.callback.onRowClear(itemViewHolder);
        }
    }

    @Override
    public void l(RecyclerView.a0 viewHolder, int actionState) {
        // 0 is the idle state
        if (actionState != 0) {
            if(viewHolder instanceof LayersAdapter.MyViewHolder) {
                LayersAdapter.MyViewHolder itemViewHolder = (LayersAdapter.MyViewHolder) viewHolder;
                this.callback.onRowSelected(itemViewHolder);
            }
        }
    }
}
