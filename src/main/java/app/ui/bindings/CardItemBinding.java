/*
 * Holds a card item's root, card, icon and title views. There is no bind method, so the caller
 * must find all four views and pass them in constructor order.
 */
package app.ui.bindings;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

// ViewBinding for CardItem component.

public final class CardItemBinding {

   public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
   public final CardView cardView;
   public final ImageView iconView;
   public final TextView titleText;

   /**
    * No argument is checked for null, so a missing view shows up only when a field is used.
    */
   public CardItemBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, CardView cardView, ImageView iconView, TextView titleText) {
      this.rootLayout = rootLayout;
      this.cardView = cardView;
      this.iconView = iconView;
      this.titleText = titleText;
   }
}
