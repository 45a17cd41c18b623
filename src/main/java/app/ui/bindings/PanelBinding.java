/*
 * Holds a panel's root, left and right layouts and an icon. All views come from the caller in
 * constructor order, and the three ConstraintLayout parameters can be swapped without a compile
 * error.
 */
package app.ui.bindings;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

// ViewBinding for Panel component.

public final class PanelBinding {

   public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
   public final androidx.constraintlayout.widget.ConstraintLayout leftLayout;
   public final ConstraintLayout rightLayout;
   public final ImageView iconView;

   public PanelBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, androidx.constraintlayout.widget.ConstraintLayout leftLayout, ConstraintLayout rightLayout, ImageView iconView) {
      this.rootLayout = rootLayout;
      this.leftLayout = leftLayout;
      this.rightLayout = rightLayout;
      this.iconView = iconView;
   }
}
