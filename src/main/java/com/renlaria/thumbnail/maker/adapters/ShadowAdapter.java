/*
 * Shows the name of each ShadowModel as one text row in a RecyclerView and tracks a single
 * selected row. Tapping a row stores its index, rebinds every row so the highlight color moves,
 * and passes that model's category to the callback. The selected row is drawn in colorPrimaryDark
 * and the others in md_blue_grey_600. Exceptions thrown during binding or clicks are printed and
 * swallowed.
 */
package com.renlaria.thumbnail.maker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlaria.thumbnail.creatorpro.R;
import com.renlaria.thumbnail.maker.Models.ShadowModel;

import java.util.ArrayList;

public class ShadowAdapter extends RecyclerView.Adapter<ShadowAdapter.ViewHolder> {

    public CallbackShadowAdapter callbackShadowAdapter;
    public ArrayList<ShadowModel> arrayList;
    public Context context;
    /**
     * Index of the highlighted row; it starts at 0, so the first item is highlighted before any
     * tap.
     */
    public int position = 0;

    public ShadowAdapter(Context ctx, ArrayList<ShadowModel> list,CallbackShadowAdapter callbackShadowAdapter) {
        context = ctx;
        arrayList = list;
        this.callbackShadowAdapter = callbackShadowAdapter;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public int getSize() {
        // The dimension in pixels is truncated to an int, then 2 is added; for example, 75.6 px
        // gives 77.
        return (int) context.getResources().getDimension(R.dimen._75sdp) + 2;
    }

    public void selection(int position) {
        this.position = position;
        // A full rebind is needed so that the previously highlighted row also gets its normal
        // color back.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            holder.text_shadow.setText(arrayList.get(position).getName());
            // The parameter hides the field here, so this.position is the selected index and
            // position is the row being bound.
            if (this.position == position) {
                holder.text_shadow.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            } else {
                holder.text_shadow.setTextColor(context.getResources().getColor(R.color.md_blue_grey_600));
            }
            holder.text_shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Uses the position captured when the row was bound.
                        selection(position);
                        // The callback receives the category, not the displayed name.
                        callbackShadowAdapter.onShadowSelected(arrayList.get(position).getCategory());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shadow_text, viewGroup, false));
    }

    public interface CallbackShadowAdapter{
        void onShadowSelected(String  code);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text_shadow;

        public ViewHolder(View rootView) {
            super(rootView);
            this.text_shadow = rootView.findViewById(com.renlaria.thumbnail.maker.R.id.text_shadow);
        }
    }
}
