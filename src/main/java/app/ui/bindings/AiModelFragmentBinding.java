/*
 * Gives typed access to four child views under a LinearLayout root. bind looks up back button,
 * model list, title text and toolbar in that order and throws at the first one that is absent.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlaria.thumbnail.maker.R;

public final class AiModelFragmentBinding {
   public final LinearLayout rootLayout;

   public final ImageView backButton;

   public final RecyclerView modelList;

   public final TextView titleText;

   public final ConstraintLayout toolbarLayout;

   public AiModelFragmentBinding(LinearLayout rootLayout, ImageView backButton, RecyclerView modelList, TextView titleText, ConstraintLayout toolbarLayout) {
      this.rootLayout = rootLayout;
      this.backButton = backButton;
      this.modelList = modelList;
      this.titleText = titleText;
      this.toolbarLayout = toolbarLayout;
   }

   
   /**
    * Precondition: rootView is a LinearLayout, or the cast throws ClassCastException. On a missing
    * child, such as no toolBar, the thrown NullPointerException names that view's resource name.
    */
   public static AiModelFragmentBinding bind(View rootView) {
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
                  return new AiModelFragmentBinding((LinearLayout) rootView, backButton, modelList,
                          titleText, toolbarLayout);
               }
            }
         }
      }
      // id still holds the last id tried, so the message names the missing view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

}
