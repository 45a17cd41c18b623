/*
 * Holds a list panel's views: a back button, a search input, a title, a footer, a close button and
 * two layout-and-list pairs. The class has no factory, so the caller must find every view and pass
 * it in constructor order.
 */
package app.ui.bindings;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

// ViewBinding for ListPanel component.

public final class ListPanelBinding {

   public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
   public final android.widget.ImageView backButton;
   public final androidx.constraintlayout.widget.ConstraintLayout firstLayout;
   public final androidx.constraintlayout.widget.ConstraintLayout secondLayout;
   public final androidx.recyclerview.widget.RecyclerView firstList;
   public final RecyclerView secondList;
   public final EditText searchInput;
   public final TextView titleText;
   public final ConstraintLayout footerLayout;
   public final ImageView closeButton;

   /**
    * Two ConstraintLayouts and then two RecyclerViews sit next to each other in the parameter
    * list. Swapping either pair compiles but mixes up first and second, and null arguments are
    * stored without a check.
    */
   public ListPanelBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.ImageView backButton, androidx.constraintlayout.widget.ConstraintLayout firstLayout, androidx.constraintlayout.widget.ConstraintLayout secondLayout, androidx.recyclerview.widget.RecyclerView firstList, RecyclerView secondList, EditText searchInput, TextView titleText, ConstraintLayout footerLayout, ImageView closeButton) {
      this.rootLayout = rootLayout;
      this.backButton = backButton;
      this.firstLayout = firstLayout;
      this.secondLayout = secondLayout;
      this.firstList = firstList;
      this.secondList = secondList;
      this.searchInput = searchInput;
      this.titleText = titleText;
      this.footerLayout = footerLayout;
      this.closeButton = closeButton;
   }
}
