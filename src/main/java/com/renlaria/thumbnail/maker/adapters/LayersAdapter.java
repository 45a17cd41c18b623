package com.renlaria.thumbnail.maker.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The layer rows that app.common.LayerDragCallback reports on. */
public class LayersAdapter {
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
