/*
 * Binds the back button, model list, title text and toolbar inside a LinearLayout root. The
 * lookups run in a fixed order, and the first missing view aborts binding with an exception.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlaria.thumbnail.maker.R;

public final class AiModelScreenBinding {
   public final LinearLayout rootLayout;

   public final ImageView backButton;

   public final RecyclerView modelList;

   public final TextView titleText;

   public final ConstraintLayout toolbarLayout;

   public AiModelScreenBinding(LinearLayout rootLayout, ImageView backButton, RecyclerView modelList, TextView titleText, ConstraintLayout toolbarLayout) {
      this.rootLayout = rootLayout;
      this.backButton = backButton;
      this.modelList = modelList;
      this.titleText = titleText;
      this.toolbarLayout = toolbarLayout;
   }

   
   /**
    * The cast throws ClassCastException unless rootView is a LinearLayout. When a view is absent,
    * for example textView50, the exception message gives that view's resource name.
    */
   public static AiModelScreenBinding bind(View rootView) {
      // the id of the last looked-up view names the missing one
      int id;
      id = R.id.btnBack;
      ImageView backButton = rootView.findViewById(id);
      if (backButton != null) {
         id = R.id.reAIModel;
         RecyclerView modelList = rootView.findViewById(id);
         if (modelList != null) {
            id = R.id.textView50;
            TextView titleText = rootView.findViewById(id);
            if (titleText != null) {
               id = R.id.toolBar;
               ConstraintLayout toolbarLayout = rootView.findViewById(id);
               if (toolbarLayout != null) {
                  return new AiModelScreenBinding((LinearLayout) rootView, backButton, modelList,
                          titleText, toolbarLayout);
               }
            }
         }
      }
      // The id named here is the first one whose lookup returned null.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

}
