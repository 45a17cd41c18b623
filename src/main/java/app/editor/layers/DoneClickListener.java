/*
 * Confirms the layer panel. The listener receives the panel's layer list with "finish", and then
 * the panel's container is hidden.
 */
package app.editor.layers;

import android.view.View;

public class DoneClickListener implements View.OnClickListener {
    public final LayerPanel panel;

    public DoneClickListener(LayerPanel panel) {
        this.panel = panel;
    }
    @Override
    public void onClick(View v) {
        panel.listener.onLayerAction(panel.layers, "finish");
        panel.container.setVisibility(View.GONE);
    }
}
