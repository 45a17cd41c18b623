/*
 * Gathers 26 views of the AI screen into one object by looking each up under a ConstraintLayout
 * root. Three fields are nested bindings built from the same aiModelPanel subtree, so they wrap
 * identical view objects. A change made through aiModelPanel.backButton is therefore visible
 * through sidePanel.backButton and listPanel.backButton. The plain lookups are not null-checked,
 * but the nested binds throw at the first missing child.
 */
package app.ui.bindings;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.renlaria.thumbnail.maker.R;

// ViewBinding for FilterPanel component.

public final class FilterPanelBinding {

   public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
   public final android.widget.ImageView backButton;
   /**
    * The six cards map to aiCard1 through aiCard6 in order.
    */
   public final androidx.cardview.widget.CardView cardFirst;
   public final androidx.cardview.widget.CardView cardSecond;
   public final androidx.cardview.widget.CardView cardThird;
   public final androidx.cardview.widget.CardView cardFourth;
   public final androidx.cardview.widget.CardView cardFifth;
   public final androidx.cardview.widget.CardView cardSixth;
   public final ChipGroup chipGroup;
   public final ConstraintLayout bottomPanel;
   public final ConstraintLayout contentPanel;
   /**
    * aiModelPanel, sidePanel and listPanel each reach the same four views under R.id.aiModelPanel.
    */
   public final AiModelScreenBinding aiModelPanel;
   public final EditText searchInput;
   public final ImageView closeButton;
   public final ConstraintLayout toolbarLayout;
   public final RecyclerView modelList;
   public final AiModelDialogBinding sidePanel;
   public final AiModelFragmentBinding listPanel;

   /**
    * modelLabel to olderScreenLabel come after statusLayout, both here and in the constructor's parameter
    * order.
    */
   public final TextView titleLabel;
   public final TextView generateLabel;
   public final TextView useLabel;
   public final TextView saveLabel;
   public final ConstraintLayout statusLayout;
   public final TextView modelLabel;
   public final TextView creditsLabel;
   public final TextView olderScreenLabel;

   /**
    * Arguments are positional and many share a type; swapping two TextView or ConstraintLayout
    * arguments still compiles but binds the wrong views.
    */
   public FilterPanelBinding(androidx.constraintlayout.widget.ConstraintLayout rootLayout, android.widget.ImageView backButton, androidx.cardview.widget.CardView cardFirst, androidx.cardview.widget.CardView cardSecond, androidx.cardview.widget.CardView cardThird, androidx.cardview.widget.CardView cardFourth, androidx.cardview.widget.CardView cardFifth, androidx.cardview.widget.CardView cardSixth, ChipGroup chipGroup, ConstraintLayout bottomPanel, ConstraintLayout contentPanel, AiModelScreenBinding aiModelPanel, EditText searchInput, ImageView closeButton, ConstraintLayout toolbarLayout, RecyclerView modelList, AiModelDialogBinding sidePanel, AiModelFragmentBinding listPanel, TextView titleLabel, TextView generateLabel, TextView useLabel, TextView saveLabel, ConstraintLayout statusLayout, TextView modelLabel, TextView creditsLabel, TextView olderScreenLabel) {
      this.rootLayout = rootLayout;
      this.backButton = backButton;
      this.cardFirst = cardFirst;
      this.cardSecond = cardSecond;
      this.cardThird = cardThird;
      this.cardFourth = cardFourth;
      this.cardFifth = cardFifth;
      this.cardSixth = cardSixth;
      this.chipGroup = chipGroup;
      this.bottomPanel = bottomPanel;
      this.contentPanel = contentPanel;
      this.aiModelPanel = aiModelPanel;
      this.searchInput = searchInput;
      this.closeButton = closeButton;
      this.toolbarLayout = toolbarLayout;
      this.modelList = modelList;
      this.sidePanel = sidePanel;
      this.listPanel = listPanel;
      this.titleLabel = titleLabel;
      this.generateLabel = generateLabel;
      this.useLabel = useLabel;
      this.saveLabel = saveLabel;
      this.statusLayout = statusLayout;
      this.modelLabel = modelLabel;
      this.creditsLabel = creditsLabel;
      this.olderScreenLabel = olderScreenLabel;
   }

   /**
    * Binds the AI screen's panel under rootView; the three model panels share one view tree.
    */
   public static FilterPanelBinding bind(android.view.View rootView) {
      // If aiModelPanel is absent, panel is null and the first nested bind throws a
      // NullPointerException before any binding exists.
      android.view.View panel = rootView.findViewById(R.id.aiModelPanel);
      // findViewById's return type is inferred from each parameter, so a view of another class at
      // an id throws ClassCastException. A missing id simply passes null. The root must itself be
      // a ConstraintLayout.
      return new FilterPanelBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.aiBack),
              rootView.findViewById(R.id.aiCard1), rootView.findViewById(R.id.aiCard2),
              rootView.findViewById(R.id.aiCard3), rootView.findViewById(R.id.aiCard4),
              rootView.findViewById(R.id.aiCard5), rootView.findViewById(R.id.aiCard6),
              rootView.findViewById(R.id.aiChips), rootView.findViewById(R.id.aiBottom),
              rootView.findViewById(R.id.aiContent), AiModelScreenBinding.bind(panel),
              rootView.findViewById(R.id.aiPrompt), rootView.findViewById(R.id.aiClear),
              rootView.findViewById(R.id.aiToolbar), rootView.findViewById(R.id.aiModels),
              AiModelDialogBinding.bind(panel), AiModelFragmentBinding.bind(panel),
              rootView.findViewById(R.id.aiTitle), rootView.findViewById(R.id.aiGenerate),
              rootView.findViewById(R.id.aiUse), rootView.findViewById(R.id.aiSave),
              rootView.findViewById(R.id.aiStatus), rootView.findViewById(R.id.aiModelLabel),
              rootView.findViewById(R.id.aiCredits), rootView.findViewById(R.id.aiOlderScreen));
   }
}
