/*
 * Closes the layer panel without handing on its list. The listener receives null with "finish",
 * and then the panel is hidden.
 */
package app.editor.layers;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final LayerPanel panel;

    public CloseClickListener(LayerPanel panel) {
        this.panel = panel;
    }


    @Override
    public void onClick(View v) {
        panel.listener.onLayerAction(null, "finish");

        panel.container.setVisibility(View.GONE);
    }
}
