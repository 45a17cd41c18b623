/*
 * Inflates the item_ai_model layout and holds its card, check icon, image and title views under a
 * ConstraintLayout root. The layout id and the view ids come from three different R classes, so
 * lookups succeed only when the inflated layout uses exactly those ids.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renlaria.thumbnail.creatorpro.R;

public final class AiModelItemBinding {
   public final ConstraintLayout rootLayout;

   public final CardView cardView;

   public final ImageView checkIcon;

   public final ImageView imageView;

   public final TextView titleText;

   public AiModelItemBinding(ConstraintLayout rootLayout, CardView cardView, ImageView checkIcon, ImageView imageView, TextView titleText) {
      this.rootLayout = rootLayout;
      this.cardView = cardView;
      this.checkIcon = checkIcon;
      this.imageView = imageView;
      this.titleText = titleText;
   }

   
   /**
    * Builds the item view and its binding in one call. A missing child makes it throw
    * NullPointerException naming that view, even after the view was already added to parent.
    */
   public static AiModelItemBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
      // Inflating with attach false returns the layout root itself rather than parent, which the
      // ConstraintLayout cast below depends on.
      View root = inflater.inflate(R.layout.item_ai_model, parent, false);
      // parent must be non-null when attachToParent is true, or addView throws.
      if (attachToParent) {
         parent.addView(root);
      }
      // the id of the last looked-up view names the missing one
      int id;
      id = com.renlaria.thumbnail.maker.R.id.cardView2;
      CardView cardView = root.findViewById(id);
      if (cardView != null) {
         id = com.renlaria.thumbnail.maker.R.id.imageCheck;
         ImageView checkIcon = root.findViewById(id);
         if (checkIcon != null) {
            id = com.renlaria.thumbnail.maker.R.id.image_item;
            ImageView imageView = root.findViewById(id);
            if (imageView != null) {
               id = androidx.core.R.id.title;
               TextView titleText = root.findViewById(id);
               if (titleText != null) {
                  return new AiModelItemBinding((ConstraintLayout) root, cardView, checkIcon,
                          imageView, titleText);
               }
            }
         }
      }
      String missingId = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

}
