/*
 * Binds each LayerModel in the shared list to a row with a thumbnail, a drag handle, a delete
 * button and a visibility toggle. Row buttons edit the list and the layer views directly, then
 * call notifyDataSetChanged so every row is bound again. Drags start here from the handle through
 * the ItemTouchHelper held by the LayerPanel. LayerTouchCallback reorders the same list this
 * adapter reads.
 */
package app.editor.layers.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlaria.thumbnail.creatorpro.R;
import com.renlaria.thumbnail.maker.Activities.Editor.customareawork.CustomEditorNeonClass;
import com.renlaria.thumbnail.maker.Activities.Editor.customareawork.CustomNeonView;
import com.renlaria.thumbnail.maker.Fragments.LayerFragments.Model.LayerModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.editor.layers.LayerPanel;
import app.events.base.EventMarker;
import app.undo.UndoRedoManager;

import java.util.ArrayList;

public class LayerAdapter extends RecyclerView.Adapter implements LayerTouchCallback.LayerMoveListener {
    /**
     * Must be the LayerPanel that built this adapter, because startDrag casts it to reach its
     * touchHelper.
     */
    public final EventMarker listener;
    public RecyclerView recyclerView;
    public Context context;
    public CustomEditorNeonClass neonEditor;

    public ArrayList<LayerModel> layers;

    public LayerAdapter(Context context, RecyclerView recyclerView, ArrayList<LayerModel> layers, EventMarker listener, CustomEditorNeonClass neonEditor, UndoRedoManager helper) {
        this.listener = listener;
        this.layers = layers;
        this.context = context;
        this.recyclerView = recyclerView;
        this.neonEditor = neonEditor;
    }

    /**
     * Starts a drag as soon as a finger goes down on the handle. Returning false leaves the touch
     * unconsumed, so other handling still runs.
     */
    public boolean startDrag(LayerViewHolder viewHolder, View view, MotionEvent event) {
        if (event.getActionMasked() ==
                MotionEvent.ACTION_DOWN) {
            ((LayerPanel) listener).touchHelper.startDrag(viewHolder);
        }
        return false;
    }


    @Override
    public int getItemCount() {
        return layers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LayerViewHolder viewHolder = (LayerViewHolder) holder;

        // The lambda keeps the position from this bind, and the full refresh after each change is
        // what re-targets it. A neon layer's editor is told before the entry leaves the list. Only
        // the list entry is removed here. Failures such as an out-of-range index are printed and
        // then ignored.
        viewHolder.deleteButton.setOnClickListener(v -> {

            try {
                if (layers.get(position).getView() instanceof CustomNeonView) {
                    neonEditor.onNeonRemoved();
                }
                layers.remove(position);
                notifyDataSetChanged();


            } catch (Exception e) {
                e.printStackTrace();
            }

        });


        // A visible layer shows the hide icon, which offers the action the toggle will carry out.
        if (layers.get(position).getVisible()){
            viewHolder.toggleButton.setImageResource(R.drawable.ic_eye_hide);
        }
        else {
            viewHolder.toggleButton.setImageResource(R.drawable.ic_eye_show);
        }

        viewHolder.toggleButton.setOnClickListener(v -> {

            try {
                // The view's actual visibility decides the direction, not the stored flag.
                // INVISIBLE keeps the view's layout space while hiding it.
                if(layers.get(position).getView().getVisibility()== View.VISIBLE){
                    layers.get(position).setVisible(false);
                    layers.get(position).getView().setVisibility(View.INVISIBLE);
                }
                else{

                    layers.get(position).setVisible(true);
                    layers.get(position).getView().setVisibility(View.VISIBLE);
                }



                notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Disk caching is off, so each bind decodes the current picture instead of an earlier
        // cached copy.
        Glide.with(context)
                .asBitmap()
                .load(layers.get(position).getPicture())
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(viewHolder.thumbnail);
        viewHolder.handle.setOnTouchListener((v, event) -> startDrag(viewHolder,v,event));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LayerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layers, parent, false));
    }

    public class LayerViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail, handle, deleteButton, toggleButton;

        public LayerViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(androidx.core.R.id.text);
            handle = v.findViewById(com.renlaria.thumbnail.maker.R.id.handle);
            deleteButton =  v.findViewById(com.renlaria.thumbnail.maker.R.id.del_layer);
            toggleButton = v.findViewById(com.renlaria.thumbnail.maker.R.id.hide_show);
        }
    }
}
