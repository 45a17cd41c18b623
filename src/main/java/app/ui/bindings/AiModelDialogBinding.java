/*
 * Holds the back button, model list, title text and toolbar of a layout whose root is a
 * LinearLayout. bind fills these from a view tree in a fixed order and fails at the first view it
 * cannot find.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renlaria.thumbnail.maker.R;

public final class AiModelDialogBinding {
   public final LinearLayout rootLayout;

   public final ImageView backButton;

   public final RecyclerView modelList;

   public final TextView titleText;

   public final ConstraintLayout toolbarLayout;

   public AiModelDialogBinding(LinearLayout rootLayout, ImageView backButton, RecyclerView modelList, TextView titleText, ConstraintLayout toolbarLayout) {
      this.rootLayout = rootLayout;
      this.backButton = backButton;
      this.modelList = modelList;
      this.titleText = titleText;
      this.toolbarLayout = toolbarLayout;
   }

   
   /**
    * rootView must be a LinearLayout, or the cast below throws ClassCastException. If reAIModel is
    * absent, for example, the NullPointerException message carries the full resource name of
    * reAIModel, and the later lookups are never tried.
    */
   public static AiModelDialogBinding bind(View rootView) {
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
                  return new AiModelDialogBinding((LinearLayout) rootView, backButton, modelList,
                          titleText, toolbarLayout);
               }
            }
         }
      }
      // getResourceName itself throws if the id does not exist in the app's resources.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

}
