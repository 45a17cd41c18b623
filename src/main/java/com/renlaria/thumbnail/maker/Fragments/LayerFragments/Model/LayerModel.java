package com.renlaria.thumbnail.maker.Fragments.LayerFragments.Model;

import android.graphics.Bitmap;
import android.view.View;

/** One row of the layers panel: a view of the editor, whether it shows, and its picture. */
public class LayerModel {
    private final View view;
    private boolean visible;
    private final Bitmap picture;

    public LayerModel(View view, boolean visible, Bitmap picture) {
        this.view = view;
        this.visible = visible;
        this.picture = picture;
    }

    public View getView() { return view; }

    public boolean getVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public Bitmap getPicture() { return picture; }
}
