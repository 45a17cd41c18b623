/*
 * Shows the editor's layer list and wires it up in a single constructor call. The given container
 * is made visible and brought to the front. Its done and close buttons get listeners that report
 * to the LayerListener and hide it again. A RecyclerView is filled by a LayerAdapter. The panel,
 * the adapter and the touch callback all work on the same ArrayList, so the done button hands the
 * listener the list as reordered and trimmed in the panel.
 */
package app.editor.layers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.layers.adapter.LayerAdapter;
import app.editor.layers.adapter.LayerTouchCallback;
import app.events.base.EventMarker;
import app.undo.UndoRedoManager;

import com.renlaria.thumbnail.maker.Activities.Editor.customareawork.CustomEditorNeonClass;
import com.renlaria.thumbnail.maker.Fragments.LayerFragments.Model.LayerModel;
import com.renlaria.thumbnail.maker.R;

import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.ArrayList;

public class LayerPanel implements EventMarker {
    public Context context;
    public UndoRedoManager helper;
    public LayerAdapter adapter;
    /**
     * LayerAdapter.startDrag reads this to begin a drag from a row's handle, so it must be set
     * before rows receive touches.
     */
    public ItemTouchHelper touchHelper;

    public View container;
    public CustomEditorNeonClass neonEditor;
    public boolean initialized = false;

    /**
     * The constructor replaces this with the caller's list itself. The adapter then edits that
     * list in place.
     */
    public ArrayList<LayerModel> layers = new ArrayList<>();

    public LayerListener listener;

    public LayerPanel(
            Context context,
            ArrayList items,
            ViewGroup root,
            LayerListener listener,
            CustomEditorNeonClass neonEditor,
            UndoRedoManager helper) {
        this.context = context;
        layers = items;
        Log.e("abcdef", "${arraylist_items.size}" + items.size());
        this.helper = helper;

        container = root;
        container.setVisibility(View.VISIBLE);
        container.bringToFront();
        this.neonEditor = neonEditor;
        this.listener = listener;

        RecyclerView recyclerView = container.findViewById(R.id.layers_recycler);

        ImageView cross_btn = container.findViewById(R.id.cross_btn_back);
        ImageView done_area_layers = container.findViewById(R.id.done_area_layers);

        done_area_layers.setOnClickListener(new DoneClickListener(this));

        cross_btn.setOnClickListener(new CloseClickListener(this));

        recyclerView.setHasFixedSize(true);

        // Reverse layout puts index 0 at the bottom, so later entries in the list appear higher in
        // the panel.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);


        if (initialized){
            adapter = new LayerAdapter(context, recyclerView, layers, this, this.neonEditor, helper);
            adapter.notifyDataSetChanged();
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        else{
            initialized = true;
            adapter = new LayerAdapter(context, recyclerView, layers, this, this.neonEditor, helper);
            LayerTouchCallback touchCallback = new LayerTouchCallback(adapter);

            // The callback turns off long-press and swipe, so a drag starts only when the adapter
            // calls startDrag from a row's handle.
            touchHelper = new ItemTouchHelper(touchCallback);

            touchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


    }

    public interface LayerListener {
        void onLayerAction(ArrayList<LayerModel> items, String type);
    }
}
